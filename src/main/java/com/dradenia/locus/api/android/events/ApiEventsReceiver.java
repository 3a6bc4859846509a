/*
 * Forwards each received intent to TaskHandler together with the sender's package name. Any
 * exception is caught and logged under the CORE category, so it does not propagate out of the
 * receiver.
 */
package com.dradenia.locus.api.android.events;

import android.content.Context;
import android.content.Intent;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.tasks2.TaskHandler;
import app.tasks2.AndroidApiCompat;

import app.base.BaseReceiver;

import platform.AndroidVersion;

public final class ApiEventsReceiver extends BaseReceiver {
    @Override
    public final void handleIntent(Context context, Intent intent) {
        try {
            // The sender is looked up only on API 33 and newer; older versions get the literal
            // "API33-". A null lookup becomes "unknown", so the handler never receives a null
            // sender.
            String sender = AndroidVersion.isApi33OrNewer ? AndroidApiCompat.getSenderPackage(this) : "API33-";
            if (sender == null) {
                sender = "unknown";
            }

            TaskHandler.handleBroadcast2(context, sender, intent);

        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            // The error is logged only when the category's minimum level is at most 6. A custom
            // logger is used when one is set, otherwise the default logger.
            if (category.config.minLevel <= 6) {
                ILogger logger = Logger.customLogger;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .error(Logger.buildTag(category, null), "handleReceivedData(" + context + ", " + (intent) + ")", e);
            }
        }
    }
}
