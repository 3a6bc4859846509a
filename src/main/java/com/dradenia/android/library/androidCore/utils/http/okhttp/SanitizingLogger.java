/*
 * Passes each line from HttpLoggingInterceptor to the CORE logger at verbose level, first masking
 * JSON string values of sensitive keys and then the URL patterns in HttpTools.maskSecrets.
 */
package com.dradenia.android.library.androidCore.utils.http.okhttp;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * HTTP logger that masks secrets in JSON bodies and URLs before logging.
 */
public final class SanitizingLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public final void log(String message) {
        LogCategory category = LogCategory.CORE;
        // Masking and logging are both skipped unless the CORE level priority is 2 or lower.
        if (category.level.priority <= 2) {
            ILogger logger = Logger.current;
            (logger == null ? LoggerDefault.INSTANCE : logger).verbose(Logger.tagFor(category, "OkHttpTools"),
                    HttpTools.maskSecrets(HttpTools.sensitiveJsonPattern.replace(message, "\"$1\":\"***\"")));
        }
    }
}
