package com.chinaums.net_utils.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * -------------------------------------------------
 *             okhttp缓存拦截器
 * -------------------------------------------------
 * A network interceptor: marks each network response cacheable for MAX_AGE seconds, so the
 * client's Cache stores it whatever the server said.
 */
public class OkHttpCacheInterceptor implements Interceptor {
    private static final int MAX_AGE = 60;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + MAX_AGE)
                .build();
    }
}
