package com.cdh.okone;

import java.util.ArrayList;
import java.util.List;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the OkOne library (not served): a plain replacement, not the real library. It keeps
 * the global event listener and interceptors it is given, and {@link #build} applies them; the
 * build step build/OkOneHook.java rewrites each OkHttpClient.Builder.build() call in the app's
 * classes into that method, as the real library's build plug-in does.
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

    /** What each rewritten OkHttpClient.Builder.build() call runs: the global parts, then build. */
    public static OkHttpClient build(OkHttpClient.Builder builder) {
        addMissing(builder.interceptors(), globalInterceptors);
        addMissing(builder.networkInterceptors(), globalNetworkInterceptors);
        if (globalEventListener != null) {
            builder.eventListener(globalEventListener);
        }
        return builder.build();
    }

    /** A builder built twice keeps one copy of each global interceptor. */
    private static void addMissing(List<Interceptor> to, List<Interceptor> from) {
        for (Interceptor interceptor : from) {
            if (!to.contains(interceptor)) {
                to.add(interceptor);
            }
        }
    }
}
