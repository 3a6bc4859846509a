/*
 * Answers the car app library's alert callbacks by writing a debug log line under the CORE
 * category and doing nothing more: a cancel logs its reason code wrapped as onCancel(code), and a
 * dismiss logs onDismiss().
 */
package app.auto.screens;

import androidx.car.app.model.AlertCallback;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import v1.HashUtils;

public final class AlertLogCallback implements AlertCallback {
    @Override // androidx.car.app.model.AlertCallback
    public final void onCancel(int i) {
        LogCategory category = LogCategory.CORE;
        // Logs only when CORE's minimum level priority is 3 or lower; when Logger.instance is
        // null, LoggerDefault.INSTANCE receives the line.
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.tagFor(category, null), HashUtils.wrapValue(i, "onCancel(", ")"), null);
        }
    }

    @Override // androidx.car.app.model.AlertCallback
    public final void onDismiss() {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.tagFor(category, null), "onDismiss()", null);
        }
    }
}
