/*
 * Prepares an OkHttp client builder derived from the client returned by WupMaster.getHttpClient(),
 * adding SslUtil's hostname verifier and socket factory, fixed timeouts and, in debug builds only,
 * a logging interceptor. The single instance is created when the nested SingletonHolder class is
 * initialized.
 */
package com.yy.bivideowallpaper.util.http;

import app.base.config.DebugConfig;

import com.ixtebex.lang.wup.WupMaster;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientFactory {

    /**
     * The JVM runs this static block once, on first use of the holder class, and makes that
     * initialization thread-safe.
     */
    private static class SingletonHolder {
        static {
            new HttpClientFactory();
        }
    }

    private final OkHttpClient.Builder mOkClientBuilder;

    private HttpClientFactory() {
        mOkClientBuilder = WupMaster.getHttpClient().newBuilder();
        mOkClientBuilder.hostnameVerifier(SslUtil.hostnameVerifier);
        mOkClientBuilder.sslSocketFactory(SslUtil.getSocketFactory());
        // Connecting gives up after 30 seconds; reads and writes each allow 60 seconds.
        mOkClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        mOkClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        mOkClientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        HttpLoggingInterceptor logging = null;
        if (DebugConfig.isDebug()) {
            logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {

                }
            });
            // BODY level covers request and response lines, headers and bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        if (DebugConfig.isDebug()) {
            if (logging != null) {
                mOkClientBuilder.addInterceptor(logging);
            }
        }
    }
}
