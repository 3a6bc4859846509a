/*
 * Broadcast receiver that logs every intent it gets and, only when the action is BOOT_COMPLETED,
 * asks TrackRecordRecovery to restart an interrupted track recording.
 */
package com.dradenia.locus.utils;

import android.content.Context;
import android.content.Intent;
import app.base.BaseReceiver;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import app.track5.TrackRecordRecovery;
import app.context.AppContextHolder;

public final class AfterBootAction extends BaseReceiver {

    @Override
    public final void handleIntent(Context context, Intent intent) {
        LogCategory category = LogCategory.GENERAL;
        // The debug string is built only when the category allows priority 3; a null
        // Logger.instance falls back to LoggerDefault.
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.tag(category, null), "handleReceivedData(" + context + ", " + intent + ")", null);
        }
        String action = intent.getAction();
        // The null check keeps equals off a null action; recovery gets the application from
        // AppContextHolder, not the receiver's context.
        if (action != null && action.equals("android.intent.action.BOOT_COMPLETED")) {
            TrackRecordRecovery.restartInterruptedTrackRecord(AppContextHolder.getApp());
        }
    }
}
