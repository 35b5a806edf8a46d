/*
 * Tells Dagger how to make the Context, a NetworkMonitor and a Retrofit WebService. The monitor
 * asks UmsDeviceUtil for connectivity on each check. The WebService's OkHttp client runs an
 * interceptor that consults that monitor before sending each request, and its base URL comes from
 * a system property, with a fallback.
 */
package com.chinaums.basic.netDemo.module;

import android.content.Context;

import com.chinaums.common.utils.UmsDeviceUtil;
import com.chinaums.net_utils.NetworkMonitor;
import com.chinaums.net_utils.WebService;
import com.chinaums.net_utils.exception.NoNetworkException;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetModule {
    /** Setting (system property) for WebService's base URL; the default is the public events API. */
    public static final String BASE_URL_PROPERTY = "netdemo.webservice.url";
    private static final String BASE_URL = "https://api.github.com/";

    private final Context context;

    public NetModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    @Singleton
    NetworkMonitor provideNetworkMonitor(Context context) {
        // The injected context parameter is not used. The lambda asks on every call, so its answer
        // follows the live network state.
        return () -> UmsDeviceUtil.networkConnected();
    }

    /**
     * Calls fail with NoNetworkException before any request is sent while the monitor says offline.
     */
    @Provides
    @Singleton
    WebService provideWebService(NetworkMonitor networkMonitor) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // The monitor is checked on each request, so a call made while offline throws
                    // out of the chain before proceed and never reaches the network.
                    if (!networkMonitor.isConnected()) {
                        throw new NoNetworkException();
                    }
                    return chain.proceed(chain.request());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(WebService.class);
    }
}
