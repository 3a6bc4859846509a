/*
 * Callback that, for type 0, writes the outcome of a call as a warning in the GENERAL log
 * category. Every other type ignores both success and failure.
 */
package app.billing2;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import datastore.MessageFormatter;

import app.error.ErrorInfo;

import app.resource.Callback2;

import app.values.Unit2;

public final class LogResultCallback implements Callback2 {
    public final int type;

    public LogResultCallback(int type) {
        this.type = type;
    }

    @Override
    public final void onFailed(ErrorInfo error) {
        switch (type) {
            case 0:
                {
                    LogCategory category = LogCategory.GENERAL;
                    // Logs only when the category's minimum level priority is 5 or less.
                    if (category.minLevel.priority <= 5) {
                        // Falls back to LoggerDefault when no custom logger is set.
                        ILogger logger = Logger.customLogger;
                        (logger == null ? LoggerDefault.INSTANCE : logger).logWarning(Logger.getTag(category, null),
                                "onFailed(" + error + ")", null);
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (type) {
            case 0:
                {
                    // Type 0 expects a Unit2 result; any other value throws ClassCastException
                    // here.
                    Unit2 unit = (Unit2) result;
                    LogCategory category = LogCategory.GENERAL;
                    // Same level check as onFailed, so both outcomes are either logged or both
                    // dropped.
                    if (category.minLevel.priority <= 5) {
                        ILogger logger = Logger.customLogger;
                        (logger == null ? LoggerDefault.INSTANCE : logger).logWarning(Logger.getTag(category, null),
                                "onSuccess(" + unit + ")", null);
                    }
                    return;
                }
            default:
                return;
        }
    }
}
