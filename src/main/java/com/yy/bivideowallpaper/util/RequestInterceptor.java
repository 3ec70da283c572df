package com.yy.bivideowallpaper.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's "Dw-Ua" header (app, version and device info) to each request.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("Dw-Ua") == null) {
            request = request.newBuilder().addHeader("Dw-Ua", AppUtils.getAppInfo()).build();
        }
        return chain.proceed(request);
    }
}
