/*
 * Demo screen with three buttons that exercise networking helpers. The state button starts a
 * network-speed readout once a usable network is found; NetWorkListenerUtil reports back through
 * mHnadler, which writes the speed into the TextView on the main thread. The second button fires
 * six asynchronous GETs from three OkHttpClient.Builder setups and only logs each outcome. The
 * third checks storage permissions, then fetches a text URL through OkHttpManager with a cache
 * interceptor and toasts whether the body came from the network or from the cache.
 */
package com.chinaums.basic.netDemo;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chinaums.basic.BaseActivity;
import com.chinaums.basic.R;
import com.chinaums.common.utils.UMSToastUtil;
import com.chinaums.common.utils.permission.UMSPermissionUtil;
import com.chinaums.net_utils.interceptor.OkHttpCacheInterceptor;
import com.chinaums.net_utils.utils.NetWorkListenerUtil;
import com.chinaums.net_utils.utils.OkHttpManager;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "NetActivity";
    private Button networkStateBtn, okOneBtn, okHttpCacheBtn;
    private TextView networkStateTV;
    /**
     * Set once the speed readout starts, so later taps on the state button return early; nothing
     * in this class clears it again.
     */
    private boolean isCheck = false;
    /**
     * Both URLs can be overridden by JVM system properties with these names, and the second
     * argument is the fallback when a property is unset.
     */
    private final String url = System.getProperty("netdemo.okone.url", "https://www.payments.example/");
    private final String okHttpTestUrl = System.getProperty("netdemo.cache.url", "http://publicobject.com/helloworld.txt");
    private NetWorkListenerUtil netWorkListenerUtil;
    protected final String[] storagePermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
            .permission.READ_EXTERNAL_STORAGE};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net);
        networkStateBtn = findViewById(R.id.network_state_btn);
        networkStateTV = findViewById(R.id.network_state_tv);
        okOneBtn = findViewById(R.id.okOne_btn);
        okHttpCacheBtn = findViewById(R.id.okHttpCache_btn);
        // mHnadler is already assigned here because field initializers run when the activity
        // object is constructed, before onCreate.
        netWorkListenerUtil = new NetWorkListenerUtil(this, mHnadler);
        networkStateBtn.setOnClickListener(this);
        okOneBtn.setOnClickListener(this);
        okHttpCacheBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.network_state_btn:
                if(isCheck){
                    return;
                }
                // Without a usable network a toast is shown and isCheck stays false, so the user
                // can tap again later.
                if(netWorkListenerUtil.isNetWorkAvailable(this)){
                    isCheck = true;
                    netWorkListenerUtil.startShowNetSpeed();
                }else{
                    UMSToastUtil.showToast("当前没有可用网络");
                }
                break;
            case R.id.okOne_btn:
                testOkOne();
                break;
            case R.id.okHttpCache_btn:
                okHttpCache();
                break;
            default:
                break;
        }
    }

    private void testOkOne() {
        // builder1 sets a 10 s connect timeout, builder2 enables retry and a 2048-byte WebSocket
        // compression threshold, and builder3 combines both.
        OkHttpClient.Builder builder1 = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS);
        OkHttpClient.Builder builder2 = new OkHttpClient.Builder().retryOnConnectionFailure(true).minWebSocketMessageToCompress(2048);
        OkHttpClient.Builder builder3 = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).retryOnConnectionFailure(true).minWebSocketMessageToCompress(2048);
        // Each builder is built twice, so six separate clients send the same request, and the
        // logged client instances let the two runs from one builder be compared.
        testRequestServer(builder1);
        testRequestServer(builder1);
        testRequestServer(builder2);
        testRequestServer(builder2);
        testRequestServer(builder3);
        testRequestServer(builder3);
    }

    private void testRequestServer(OkHttpClient.Builder builder) {
        OkHttpClient client = builder.build();
        Log.d(TAG, "创建OkHttpClient: "+client);
        // enqueue runs the request on OkHttp's dispatcher threads, so both callbacks run off the
        // main thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                Log.e(TAG, "onFailure: ");
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                Log.e(TAG, "onResponse: ");
                // The body is never read, so closing the response is what releases its connection.
                response.close();
            }
        });
    }

    private void okHttpCache() {
        // If either storage permission is missing, the request is skipped and the settings screen
        // is opened so the user can grant them.
        if(!UMSPermissionUtil.hasPermission(storagePermission)){
            UMSToastUtil.showToast("需要授予应用程序存储权限");
            UMSPermissionUtil.startSettingIntent();
            return;
        }
        // Passes the name "ok_cache", the number 10*1024*1024 = 10,485,760 and a fresh
        // OkHttpCacheInterceptor; asyncGet then takes the callback and the URL.
        OkHttpManager.getInstance("ok_cache", 10*1024*1024, new OkHttpCacheInterceptor()).asyncGet(new okhttp3.Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                Log.e("Failure", e.toString());
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    // A cached response that was revalidated with a conditional request has both
                    // networkResponse and cacheResponse set, so this branch catches it first and
                    // reports it as "network".
                    if (response.networkResponse() != null) {
                        // the body can only be read once
                        int length = response.body().string().length();
                        UMSToastUtil.showToast("network" + length);
                        Log.e("network", length+"");
                    } else if (response.cacheResponse() != null) {
                        // Only a response served purely from cache gets here, and the network
                        // check separates a cache hit while online from one served offline.
                        int length = response.body().string().length();
                        if(netWorkListenerUtil.isNetWorkAvailable(NetActivity.this)){
                            UMSToastUtil.showToast("cache" + length);
                            Log.e("cache", length+"");
                        }else{
                            UMSToastUtil.showToast("cache(no network)" + length);
                            Log.e("cache(no network)", length+"");
                        }
                    }
                }
                // Runs on every path, including unsuccessful responses and ones that match neither
                // branch, whose bodies were never read.
                response.close();
            }
        }, okHttpTestUrl);
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * activity, the main thread, which is why handleMessage may update views.
     */
    private final Handler mHnadler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only the speed message is handled, and msg.obj must be non-null because its
            // toString() becomes the displayed speed.
            if(msg.what==NetWorkListenerUtil.MSG_NET_SPEED){
                networkStateTV.setText("当前网速： "+msg.obj.toString());
            }
            super.handleMessage(msg);
        }
    };
}
