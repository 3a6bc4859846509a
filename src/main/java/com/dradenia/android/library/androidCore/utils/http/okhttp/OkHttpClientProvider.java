/*
 * A zero-argument factory whose product depends on the index given at construction. Indexes 0 and
 * 1 give header- and body-level logging interceptors, indexes 2 and 3 give NetworkModeInterceptor
 * instances, and any other index builds the base OkHttpClient. HttpTools wraps indexes 0 and 1 in
 * LazyValue. The client branch reads the headers value, so building the client also creates the
 * header logging interceptor.
 */
package com.dradenia.android.library.androidCore.utils.http.okhttp;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.common.AppUtils;
import app.picker.StoragePaths;

import kotlin.jvm.functions.Function0;

import app.values.LazyValue;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Lazy factory for logging interceptors, network mode interceptors and the base client.
 */
public final class OkHttpClientProvider implements Function0 {
    /**
     * Chooses the product in invoke; any value outside 0 to 3 selects the base client.
     */
    public final int index;

    @Override
    public final Object invoke() {
        OkHttpClient.Builder okHttpClient;
        NetworkModeInterceptor userAgentInterceptor;
        NetworkModeInterceptor timeoutInterceptor;
        NetworkModeInterceptor errorFallbackInterceptor;
        int i = index;
        switch (i) {
            case 0:
                return HttpTools.createLoggingInterceptor(HttpLoggingInterceptor.Level.HEADERS);
            case 1:
                return HttpTools.createLoggingInterceptor(HttpLoggingInterceptor.Level.BODY);
            case 2:
                // Index 2 maps to NetworkModeInterceptor argument 4 and index 3 to argument 3, so
                // the argument does not equal the index.
                return new NetworkModeInterceptor(4);
            case 3:
                return new NetworkModeInterceptor(3);
            default:
                TimeUnit timeUnit;
                okHttpClient = new OkHttpClient.Builder();
                userAgentInterceptor = HttpUtils.userAgentInterceptor;
                // Network interceptors run in the order they are added, so the header logger sees
                // the request only after the user agent interceptor has handled it.
                okHttpClient.addNetworkInterceptor(userAgentInterceptor);
                LazyValue lazyHeaders = HttpTools.headersInterceptor;
                HttpLoggingInterceptor headersLogging = (HttpLoggingInterceptor) lazyHeaders.getValue();
                okHttpClient.addNetworkInterceptor(headersLogging);
                timeoutInterceptor = HttpUtils.timeoutInterceptor;
                // Application interceptors run once per call, outside redirects and retries, while
                // network interceptors run for each network request.
                okHttpClient.addInterceptor(timeoutInterceptor);
                errorFallbackInterceptor = HttpUtils.errorFallbackInterceptor;
                okHttpClient.addInterceptor(errorFallbackInterceptor);
                timeUnit = TimeUnit.SECONDS;
                // Sends an HTTP/2 or WebSocket ping every 30 seconds.
                okHttpClient.pingInterval(30L, timeUnit);
                // 100 MB response cache
                okHttpClient.cache(new Cache(AppUtils.getDirCache2(StoragePaths.cache), 104857600L));
                okHttpClient.connectTimeout(30L, timeUnit);
                okHttpClient.readTimeout(30L, timeUnit);
                OkHttpClient client = okHttpClient.build();
                LogCategory logCategory = LogCategory.CORE;
                // Logs only when the CORE category's level priority is 3 or lower, and falls back
                // to LoggerDefault when there is no current logger.
                if (logCategory.level.priority <= 3) {
                    ILogger logger = Logger.current;
                    (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.tagFor(logCategory, null),
                            "base OkHttpClient created", null);
                }
                return client;
        }
    }

    public OkHttpClientProvider(int index) {
        this.index = index;
    }
}
