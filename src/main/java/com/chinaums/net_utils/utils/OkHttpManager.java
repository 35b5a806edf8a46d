/*
 * Holds one process-wide OkHttp client, created lazily by getInstance, with a disk cache in a
 * folder under external storage and a caller-supplied network interceptor. Callers get the shared
 * manager first, then issue GETs through asyncGet, which enqueues them on that client with a
 * five-minute cache policy and reports through the given callback.
 */
package com.chinaums.net_utils.utils;

import android.os.Environment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * -------------------------------------------------
 *             okhttp管理器
 * -------------------------------------------------
 */
public class OkHttpManager {
    private OkHttpClient client;
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built manager.
     */
    private static volatile OkHttpManager instance;

    /**
     * 构造
     *
     * @param cacheName    缓存目录
     * @param cacheSize    缓存大小
     * @param interceptor 拦截器
     */
    private OkHttpManager(String cacheName, int cacheSize, Interceptor interceptor) {
        File cacheDirectory = new File(Environment.getExternalStorageDirectory(), cacheName);
        client = new OkHttpClient.Builder()
                .cache(new Cache(cacheDirectory, cacheSize))
                .addNetworkInterceptor(interceptor)
                .build();
    }

    /**
     * 获取实例
     *
     * @param cacheName    缓存目录
     * @param cacheSize    缓存大小
     * @param interceptor 拦截器
     * @return 对象
     */
    public static OkHttpManager getInstance(
            String cacheName,
            int cacheSize,
            Interceptor interceptor
    ) {
        // Arguments are used only by the first call that builds the manager; later calls return
        // the existing one and ignore them.
        if (null == instance) {
            synchronized (OkHttpClient.class) {
                if (null == instance) {
                    instance = new OkHttpManager(cacheName, cacheSize, interceptor);
                }
            }
        }
        return instance;
    }

    /**
     * 异步请求
     *
     * @param callback 回调
     * @param url      url
     */
    public void asyncGet(Callback callback, String url) {
        // The cache policy accepts a stored response up to five minutes old, and one past its
        // freshness by up to five more minutes.
        Request request = new Request.Builder()
                .cacheControl(new CacheControl.Builder().maxAge(5, TimeUnit.MINUTES).maxStale(5, TimeUnit.MINUTES).build())
                .url(url)
                .build();
        // enqueue returns at once, and the callback runs on an OkHttp dispatcher thread rather
        // than the caller's thread.
        client.newCall(request)
                .enqueue(callback);
    }
}
