/*
 * Background WorkManager job that reads the stored segment files, passes them to a mapper for
 * updates and applies whatever it returns. doWork first runs the app initialization check. It ends
 * as success when there are no files or no updates, and as failure when the mapper's outcome is
 * anything other than BackupSuccess. Otherwise it collects SegmentsUpdater.updateAll and returns
 * the last Result emitted. Each step writes a debug log when the LORLEVIK category allows it.
 */
package com.dradenia.locus.feature.lorlevik.view

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.playback.SegmentApiMapper
import app.playback.SegmentFileSource
import app.lorlevik.data.SegmentsUpdater
import app.ads.AppHelpers
import app.notifications.NotificationChannelChecker
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import notification.Notifications
import app.resource.BackupSuccess

class UpdateSegmentsWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val addNotificationUseCase: NotificationChannelChecker
): CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        // Runs first, so every later step happens after this initialization check.
        AppHelpers.checkInitialization(applicationContext)

        // load existing segments
        val files = SegmentFileSource(1).execute(app.values.Unit2.INSTANCE) as List<*>
        if (files.isEmpty()) {
            // The message is built only when the category's priority is at most 3; when
            // Logger.logger is null, LoggerDefault is used instead.
            if (LogCategory.LORLEVIK.logLevel.priority <= 3) {
                (Logger.logger ?: LoggerDefault).logD(
                    Logger.createTag(LogCategory.LORLEVIK, null), "doWork(), no existing segments", null)
            }
            return Result.success()
        }

        // process segments update
        val updates = SegmentApiMapper(0).runInBackground(files)
        // Any outcome that is not BackupSuccess is logged in its string form and ends the work
        // with Result.failure, which WorkManager does not retry.
        if (updates !is BackupSuccess) {
            if (LogCategory.LORLEVIK.logLevel.priority <= 3) {
                (Logger.logger ?: LoggerDefault).logD(
                    Logger.buildTag(LogCategory.CORE, null), "doWork(), newUpdates, error: $updates", null)
            }
            return Result.failure()
        }
        // data is read as a list, and an empty list means there is nothing to apply, which counts
        // as success.
        if ((updates.data as List<*>).isEmpty()) {
            if (LogCategory.LORLEVIK.logLevel.priority <= 3) {
                (Logger.logger ?: LoggerDefault).logD(
                    Logger.createTag(LogCategory.LORLEVIK, null), "doWork(), no new updates", null)
            }
            return Result.success()
        }

        // we started loading
        if (LogCategory.LORLEVIK.logLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.createTag(LogCategory.LORLEVIK, null), "doWork(), starting updates", null)
        }
        // Starts as Result.failure() so that value is returned if updateAll emits nothing; otherwise the last
        // emitted value wins.
        var result: Result = Result.failure()
        SegmentsUpdater().updateAll(updates.data)
            .collect { vu ->
                result = vu
            }
        if (LogCategory.LORLEVIK.logLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.createTag(LogCategory.LORLEVIK, null), "doWork(), result: $result", null)
        }
        return result
    }

    /**
     * Passes the segments-update notification to the injected NotificationChannelChecker through
     * its invoke call.
     */
    suspend fun addNotification() {
        addNotificationUseCase.invoke(Notifications.segmentsUpdate())
    }
}
