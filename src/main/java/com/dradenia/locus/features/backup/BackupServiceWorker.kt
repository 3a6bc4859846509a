/*
 * Runs an automatic backup as WorkManager coroutine work. It only goes ahead when the app is not
 * visible, no services are active, auto-backup is enabled and enough time has passed since the
 * last start and the last success. doWork checks these gates, records the start time, raises the
 * shared isRunning flag and promotes the work to foreground with a cancellable notification. It
 * then hands off to performBackup, which waits for app initialization, creates the backup and
 * schedules it, or posts a failure notice. The "inProgress" progress value is true only around the
 * backup itself and is reset in finally blocks.
 */
package com.dradenia.locus.features.backup

import android.content.Context
import android.content.pm.ServiceInfo
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.ads.AppHelpers
import app.backup4.autoBackupRepeatDays
import app.backup4.autoBackupEnabled
import app.backup4.createBackup
import app.backup4.scheduleBackupJob
import app.backup4.getAutoBackupStorage
import app.backup4.BackupHelper.createNotification as getBackupNotification
import app.backup4.BackupHelper.getLastStartPref
import app.backup4.BackupHelper.getLastSuccessPref
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import exceptions.BackupException
import files.deleteQuietly2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import app.base.AppLifecycleState
import weltatra.android.locus.R
import notifications.AddNotificationUseCase
import services.ServiceUtils
import app.system.AndroidVersion
import app.locus.util2.LocusUtils.getNetworkTime
import app.notify2.StopWatch
import app.context.AppContextHolder
import app.context.FormatUtils
import resources.getStringRes
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.milliseconds

/**
 * Besides the standard context and parameters, the worker takes a notification use case, which is
 * used only to post the failure notice in performBackup.
 */
class BackupServiceWorker(
    context: Context,
    workerParameters: WorkerParameters,
    val addNotificationUseCase: AddNotificationUseCase,
) : CoroutineWorker(context, workerParameters) {

    /**
     * Every exit before the try block returns retry, so only performBackup can end the work with
     * success or failure.
     */
    override suspend fun doWork(): Result {
        AppHelpers.checkInitialization2(applicationContext)

        // The message is built inside the lambda, so the date formatting and network time calls
        // run only when logD's level check passes.
        logD {
            "doWork(), " +
                    "dayInterval: ${autoBackupRepeatDays.value}, " +
                    "lastStart: ${FormatUtils.formatDateTimeSpanned(30, getLastStartPref().value, null, false)}, " +
                    "lastSuccess: ${FormatUtils.formatDateTimeSpanned(30, getLastSuccessPref().value, null, false)}, " +
                    "isRunning: ${isRunning.value}, " +
                    "timeDiff: ${getNetworkTime() - getLastSuccessPref().value}, " +
                    "expectedTimeDiff: ${TimeUnit.DAYS.toMillis(autoBackupRepeatDays.value.toLong())}"
        }

        // Progress reads false while the worker is only checking its gates.
        setProgress(workDataOf("inProgress" to false))

        // check if we can launch backup
        if (!canStartBackup()) {
            return Result.retry()
        }

        // At least one hour must pass between attempts: a start 40 minutes ago gives 2,400,000 ms,
        // which is below 3,600,000, so the work retries.
        val diffStart = getNetworkTime() - getLastStartPref().value
        if (diffStart < TimeUnit.HOURS.toMillis(1)) {
            logW {
                "doWork(), too early since last try, " +
                    "diff: $diffStart, expected: 1h"
            }
            return Result.retry()
        }
        val diffSuccess = getNetworkTime() - getLastSuccessPref().value
        val expectedDiff = TimeUnit.DAYS.toMillis(autoBackupRepeatDays.value.toLong())
        // Allows a run a quarter of the interval early. With autoBackupRepeatDays 4, expectedDiff
        // is 345,600,000 ms and the threshold is 259,200,000 ms (3 days), so a success 2 days ago
        // leads to retry.
        if (diffSuccess < 0.75 * expectedDiff) {
            logW {
                "doWork(), called too early since last success, " +
                    "diff: $diffSuccess, expected: $expectedDiff"
            }
            return Result.retry()
        }

        try {
            // The start time is stored before the foreground switch and the backup, so the
            // one-hour gate also counts attempts that throw or are cancelled.
            getLastStartPref().setValue(getNetworkTime())
            // The finally below clears this shared flag however the try exits, including an
            // exception from setForeground.
            isRunning.value = true

            // set as foreground work to show notification
            setForeground(createForegroundInfo())

            // perform backup
            return performBackup()
        } finally {
            logD { "doWork(), entering finally block." }
            isRunning.value = false
        }
    }

    /**
     * Check conditions when it's run
     */
    private fun canStartBackup(): Boolean {
        // The auto-backup setting is read only when visibility and services both allow running, so
        // a disabled setting has no log line of its own.
        var canRun = if (AppContextHolder.flagState.value) {
            logD { "canStartBackup(), app is visible" }
            false // do not run if app is visible
        } else if (ServiceUtils.countActiveServices() <= 0) {
            logD { "canStartBackup(), let's backup" }
            true
        } else {
            logD { "canStartBackup(), any services active" }
            false // do not run if any service is running
        }
        if (canRun) {
            canRun = autoBackupEnabled.value
        }

        // return result
        return canRun
    }

    /**
     * Create new foreground notification
     */
    fun createForegroundInfo(): ForegroundInfo {
        // prepare cancel intent
        val backupStopAction = NotificationCompat.Action(
            R.drawable.ic_cancel,
            getStringRes(R.string.cancel),
            WorkManager.getInstance(applicationContext)
                .createCancelPendingIntent(id)
        )

        // create notification
        val fgNotification = NotificationCompat.Builder(
            applicationContext,
            NOTIFICATION_CHANNEL_ID
        ).apply {
            setContentTitle(getStringRes(R.string.automatic_backup))
            setTicker(getStringRes(R.string.automatic_backup))
            setContentText("")
            setSmallIcon(R.drawable.ic_backup_store)
            setOngoing(true)
            addAction(backupStopAction)
        }

        // return foreground notification work info
        return ForegroundInfo(
            NOTIFICATION_ID,
            fgNotification.build(),
            if (AndroidVersion.requiresForegroundServiceType) {
                // A foreground service type is passed only when the platform version requires one;
                // otherwise 0 is used.
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            } else {
                0
            }
        )
    }

    /**
     * Execute backup
     */
    suspend fun performBackup(): Result {
        logD { "performBackup(), start" }
        val stopWatch = StopWatch("Backup").startNow()
        AppHelpers.checkInitialization2(applicationContext)

        // wait for app load
        var waitTime = 0L
        // Polls every 250 ms. waitTime counts only the delays, so the 300,000 ms limit is exceeded
        // at the check after the 1,201st delay.
        while (true) {
            // terminate if it's waiting too long
            if (waitTime > 5 * 60_000) {
                logD { "performBackup(), waiting too long, terminated" }
                return Result.retry()
            }

            // create copy to log it properly
            val tmpState = AppLifecycleState.derivedStateFlow.value

            // log state
            logD { "performBackup(), waiting for secondary init finished, current state: $tmpState" }

            // check if init completed (state ordinal 4 or later and still active)
            if (tmpState.ordinal >= 4 && tmpState.isAlive) {
                // Breaks once the state's ordinal is 4 or more while isAlive. States from 4 to 6
                // that are not alive keep waiting.
                logD { "performBackup(), secondary init finished." }
                break
            }

            // terminate if it's further than tertiary state (ordinal 6)
            if (tmpState.ordinal > 6) {
                // Reached only after the break check failed, so an alive state above ordinal 6 has
                // already broken out; only states above 6 that are not alive retry here.
                logW { "performBackup(), app state ($tmpState) is beyond tertiary, aborting backup." }
                return Result.retry()
            }
            waitTime += 250L
            delay(250.milliseconds)
        }

        try {
            stopWatch.log("before backup")
            setProgress(workDataOf("inProgress" to true))

            // isStopped turns true when the work is cancelled, for example through the
            // notification's cancel action, so no backup is created.
            if (isStopped) {
                logD { "performBackup(), cancelled before starting." }
                return Result.failure()
            }

            // run backup
            val backup = createBackup()
            if (backup != null) {
                // check if work was cancelled
                if (isStopped) {
                    // A backup finished after cancellation is deleted recursively, and the success
                    // time is left unchanged.
                    backup.deleteQuietly2(
                        recursive = true
                    )
                    return Result.failure()
                }

                // keep backup
                scheduleBackupJob(
                    file = backup,
                    automatic = true,
                    cloudStorage = getAutoBackupStorage()
                )

                // backup successful
                stopWatch.stop("performBackup(), success")
                // Written only after scheduleBackupJob returns, so an exception there leaves the
                // last success time as it was and the 0.75 gate still allows the next attempt.
                getLastSuccessPref().setValue(value = getNetworkTime())

                // everything finished properly
                return Result.success()
            } else {
                // Turning null into an exception sends it down the same path as other failures:
                // logged, notified and returned as failure.
                throw BackupException("BackupUtils.backupDataAllAuto() returned 'null'")
            }
        } catch (e: Exception) {
            // backup failed
            logE("performBackup()", e)
            stopWatch.stop("performBackup(), failed")

            // show notification
            val notificationText = getStringRes(R.string.process_unsuccessful)
            // The notice goes through the injected use case; afterwards the method returns
            // failure, not retry.
            addNotificationUseCase(getBackupNotification(notificationText))

        } finally {
            // Resets progress on every exit from the try, including the cancelled and success
            // returns.
            setProgress(workDataOf("inProgress" to false))
        }

        return Result.failure()
    }

    /**
     * Log message on debug level (3).
     */
    private inline fun logD(message: () -> String) {
        // Because the function is inline, the message lambda runs only when this level check
        // passes.
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), message(), null)
        }
    }

    /**
     * Log message on warning level (5).
     */
    private inline fun logW(message: () -> String) {
        // Same pattern as logD, with the message built only when this check passes.
        val category = LogCategory.f
        if (category.b.a <= 5) {
            (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), message(), null)
        }
    }

    /**
     * Log message with exception on error level (6).
     */
    private fun logE(message: String, e: Exception) {
        // Not inline: the message is an already built string, and the exception is passed along
        // with it.
        val category = LogCategory.f
        if (category.b.a <= 6) {
            (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), message, e)
        }
    }

    companion object {

        /**
         * The foreground notification is built on this channel and shown under NOTIFICATION_ID.
         */
        private const val NOTIFICATION_CHANNEL_ID = "channel_services"
        private const val NOTIFICATION_ID = 114
        /**
         * Belongs to the companion, so every worker instance shares it; it is true from the moment
         * doWork passes its gates until it finishes.
         */
        @JvmField
        val isRunning = MutableStateFlow(false)

        /** The same running flag under the name that Java callers read. */
        @JvmField
        val stateFlow: MutableStateFlow<Boolean> = isRunning
    }
}
