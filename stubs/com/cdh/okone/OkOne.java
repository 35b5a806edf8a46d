package com.cdh.okone;

import java.util.ArrayList;
import java.util.List;

import okhttp3.EventListener;
import okhttp3.Interceptor;

/**
 * Stand-in for the OkOne library (not served): a plain replacement that only keeps the global
 * event listener and interceptors it is given; not the real library. The real one applies them to
 * every OkHttpClient through a build-time bytecode hook; this replacement has no such hook, so
 * clients made by a plain OkHttpClient.Builder do not get them.
 */
public class OkOne {
    /** Whether clients built from equal builders share one client (kept, not acted on here). */
    public static boolean useGlobalClient;
    static boolean logEnable;
    static EventListener globalEventListener;
    static final List<Interceptor> globalInterceptors = new ArrayList<>();
    static final List<Interceptor> globalNetworkInterceptors = new ArrayList<>();

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void setGlobalEventListener(EventListener listener) {
        globalEventListener = listener;
    }

    public static void addGlobalInterceptor(Interceptor interceptor) {
        globalInterceptors.add(interceptor);
    }

    public static void addGlobalNetworkInterceptor(Interceptor interceptor) {
        globalNetworkInterceptors.add(interceptor);
    }
}
