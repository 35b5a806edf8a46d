/*
 * One static call sets up OkOne globally: it turns on logging, enables the global client, installs
 * an EventListener that logs each stage of every OkHttp call under one tag, and adds two
 * BASIC-level HttpLoggingInterceptors. One of these is an application interceptor and the other a
 * network interceptor. Both loggers URL-decode each line before writing it, and fall back to the
 * raw line when decoding fails. The listener and the loggers only write to Logcat and never change
 * a request or a response.
 */
package com.chinaums.basic.netDemo.config;

import android.util.Log;

import com.cdh.okone.OkOne;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLDecoder;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkOneConfig {
    public static void config() {
        OkOne.setLogEnable(true);
        OkOne.useGlobalClient = true;
        // Callbacks follow OkHttp's call lifecycle in this order: callStart, DNS, connect (with
        // the TLS pair inside it for HTTPS), connection acquired, request headers and body,
        // response headers and body, connection released, and finally callEnd.
        OkOne.setGlobalEventListener(new EventListener() {
            private final static String TAG = "GlobalEventListener";
            @Override
            public void callEnd(@NotNull Call call) {
                // EventListener's base methods do nothing, so each super call only keeps the
                // override in line with the base; the log line is the actual work.
                super.callEnd(call);
                Log.d(TAG, "callEnd: ->");
            }

            @Override
            public void callStart(@NotNull Call call) {
                super.callStart(call);
                Log.d(TAG, "callStart: ->" + call.toString());
            }

            @Override
            public void connectEnd(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @Nullable Protocol protocol) {
                super.connectEnd(call, inetSocketAddress, proxy, protocol);
                Log.d(TAG, "connectEnd: ->" + protocol);
            }

            @Override
            public void connectFailed(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @Nullable Protocol protocol, @NotNull IOException ioe) {
                super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
                Log.d(TAG, "connectFailed: ->protocol = " + protocol + ", ioe = " + ioe);
            }

            @Override
            public void connectStart(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy) {
                super.connectStart(call, inetSocketAddress, proxy);
                Log.d(TAG, "connectStart: ->inetSocketAddress = " + inetSocketAddress + ", proxy = " + proxy);
            }

            @Override
            public void dnsEnd(@NotNull Call call, @NotNull String domainName, @NotNull List<InetAddress> inetAddressList) {
                super.dnsEnd(call, domainName, inetAddressList);
                Log.d(TAG, "dnsEnd: ->domainName = " + domainName + ", inetAddressList = " + inetAddressList);
            }

            @Override
            public void dnsStart(@NotNull Call call, @NotNull String domainName) {
                super.dnsStart(call, domainName);
                Log.d(TAG, "dnsStart: ->" + domainName);
            }

            @Override
            public void secureConnectEnd(@NotNull Call call, @Nullable Handshake handshake) {
                super.secureConnectEnd(call, handshake);
                Log.d(TAG, "secureConnectEnd: ->handshake = " + handshake);
            }

            @Override
            public void secureConnectStart(@NotNull Call call) {
                super.secureConnectStart(call);
                Log.d(TAG, "secureConnectStart: ->");
            }

            @Override
            public void connectionAcquired(@NotNull Call call, @NotNull Connection connection) {
                super.connectionAcquired(call, connection);
                Log.d(TAG, "connectionAcquired: ->connection = " + connection);
            }

            @Override
            public void connectionReleased(@NotNull Call call, @NotNull Connection connection) {
                super.connectionReleased(call, connection);
                Log.d(TAG, "connectionReleased: ->connection = " + connection);
            }

            @Override
            public void callFailed(@NotNull Call call, @NotNull IOException ioe) {
                super.callFailed(call, ioe);
                Log.d(TAG, "callFailed: ->ioe = " + ioe);
            }

            @Override
            public void requestBodyEnd(@NotNull Call call, long byteCount) {
                super.requestBodyEnd(call, byteCount);
                Log.d(TAG, "requestBodyEnd: ->byteCount = " + byteCount);
            }

            @Override
            public void requestBodyStart(@NotNull Call call) {
                super.requestBodyStart(call);
                Log.d(TAG, "requestBodyStart: ->");
            }

            @Override
            public void requestFailed(@NotNull Call call, @NotNull IOException ioe) {
                super.requestFailed(call, ioe);
                Log.d(TAG, "requestFailed: ->ioe = " + ioe);
            }

            @Override
            public void requestHeadersEnd(@NotNull Call call, @NotNull Request request) {
                super.requestHeadersEnd(call, request);
                Log.d(TAG, "requestHeadersEnd: -> request = " + request);
            }

            @Override
            public void requestHeadersStart(@NotNull Call call) {
                super.requestHeadersStart(call);
                Log.d(TAG, "requestHeadersStart: ->");
            }

            @Override
            public void responseBodyEnd(@NotNull Call call, long byteCount) {
                super.responseBodyEnd(call, byteCount);
                Log.d(TAG, "responseBodyEnd: ->byteCount = " + byteCount);
            }

            @Override
            public void responseBodyStart(@NotNull Call call) {
                super.responseBodyStart(call);
                Log.d(TAG, "responseBodyStart: ->");
            }

            @Override
            public void responseHeadersEnd(@NotNull Call call, @NotNull Response response) {
                super.responseHeadersEnd(call, response);
                Log.d(TAG, "responseHeadersEnd: ->response = " + response);
            }

            @Override
            public void responseHeadersStart(@NotNull Call call) {
                super.responseHeadersStart(call);
                Log.d(TAG, "responseHeadersStart: ->");
            }

            @Override
            public void responseFailed(@NotNull Call call, @NotNull IOException ioe) {
                super.responseFailed(call, ioe);
                Log.d(TAG, "responseFailed: ->ioe = " + ioe);
            }
        });
        // Application-level logger: it sees each call once, as the app issued it, including
        // responses served from cache, and before any redirects or retries.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            private final static String TAG = "GlobalInterceptor";
            @Override
            public void log(@NotNull String message) {
                try {
                    // Decoding makes percent-escaped query text readable, and a plus sign is
                    // logged as a space. A line that is not valid escaped text is logged as it is.
                    Log.e(TAG, URLDecoder.decode(message, "utf-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // A bad escape, such as a trailing '%' with no hex digits, makes decode throw
                    // IllegalArgumentException; the stack trace is printed and the undecoded line
                    // is logged instead.
                    e.printStackTrace();
                    Log.e(TAG, message);
                }
            }
        });
        // BASIC logs only the request line and the response status line, with timing and body
        // size, and never headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Added to OkOne's global interceptor list, which is kept apart from the network
        // interceptor list used below.
        OkOne.addGlobalInterceptor(loggingInterceptor);

        // Network-level logger: it runs once per real network request, so redirects and retries
        // each get their own lines, and responses served from cache get none.
        HttpLoggingInterceptor logNetworkInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            private final static String TAG = "GlobalNetWork";
            @Override
            public void log(@NotNull String message) {
                try {
                    // Same decoding as the application logger: for example, "a%2Bb" is logged as
                    // "a+b", while a raw "a+b" becomes "a b".
                    Log.e(TAG, URLDecoder.decode(message, "utf-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                    Log.e(TAG, message);
                }
            }
        });
        // Also BASIC, but at the network level the request line also names the connection's
        // protocol, which the application logger cannot see.
        logNetworkInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkOne.addGlobalNetworkInterceptor(logNetworkInterceptor);
    }
}
