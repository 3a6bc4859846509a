/*
 * Receives broadcasts that start background workers right away for testing. It first makes sure
 * the app is initialised, then logs the call when the configured minimum log level allows it. It
 * then matches the intent action: the backup action resets two BackupSettings values and enqueues
 * BackupServiceWorker, and the update-segments action enqueues UpdateSegmentsWorker. Each request
 * is enqueued under its own unique name with REPLACE, so a repeated broadcast replaces pending
 * work of that name instead of queueing a second copy. Any other action does nothing beyond the
 * log.
 */
package com.dradenia.locus.basic.utils.development

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.AppInitializer
import backup.BackupSettings
import com.dradenia.locus.feature.lorlevik.view.UpdateSegmentsWorker
import com.dradenia.locus.features.backup.BackupServiceWorker
import logconfig.LogSettings
import logging.LogWriter
import logutils.LogHelper
import prefs.PrefValueUtils
import text.TagFormatter

/**
 * Helper class for trigger workers on demand for testing
 */
public class DebugWorkerTriggerReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Runs before LogSettings or any preference is read below.
        AppInitializer.ensureInitialized(context)
        val logSettings = LogSettings.instance
        val tag = logSettings.tag
        // Logs only when the level index of minLevel is 3 or lower. Each later log call repeats
        // this check with the same settings.
        if (LogHelper.levelIndex(logSettings.minLevel) <= 3) {
            LogWriter.log(null, v8.m_2.k(0, TagFormatter.format(tag)), "onReceive($context, $intent)")
        }
        when {
            intent.action == "com.dradenia.locus.DEBUG_WORKER_BACKUP" -> {
                // Both values are reset before the work is enqueued, so the worker starts with
                // them cleared.
                PrefValueUtils.resetValue(BackupSettings.lastAutoBackup())
                PrefValueUtils.resetValue(BackupSettings.lastBackupCheck())
                OneTimeWorkRequest.Builder(BackupServiceWorker::class.java)
                .build()
                .let {
                    WorkManager.getInstance(context)
                    .enqueueUniqueWork("backupData2_DEBUG", ExistingWorkPolicy.REPLACE, it)
                    if (LogHelper.levelIndex(logSettings.minLevel) <= 3) {
                        LogWriter.log(null, v8.m_2.k(0, TagFormatter.format(tag)),
                            "onReceive($context, $intent), " +
                                    "enqueued new work for unique name: backupData2_DEBUG")
                    }
                }
            }
            intent.action == "com.dradenia.locus.DEBUG_WORKER_UPDATE_SEGMENTS" -> {
                OneTimeWorkRequest.Builder(UpdateSegmentsWorker::class.java)
                    .build()
                    .let {
                        WorkManager.getInstance(context)
                            .enqueueUniqueWork("updateRouterSegments_DEBUG",
                                ExistingWorkPolicy.REPLACE, it)
                        if (LogHelper.levelIndex(logSettings.minLevel) <= 3) {
                            LogWriter.log(null, v8.m_2.k(0, TagFormatter.format(tag)),
                                "onReceive($context, $intent), " +
                                        "enqueued new work for unique name: updateRouterSegments_DEBUG")
                        }
                     }
            }
        }
    }
}
