package com.dradenia.locus.features.store.updates

import app.account2.UserManager2
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.ads.AppHelpers
import com.dradenia.android.library.androidCore.settings.values.PrefLong
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import app.error.ErrorInfo
import notifications.AddNotificationUseCase
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.resource.Callback2
import app.auth3.StoreServerUtils
import app.auth3.UpdatesRequest
import app.storeupdate.StoreItemHelper

/**
 * Worker to check for updates of items in user's account.
 *
 * @property addNotificationUseCase reference to call if there is something to update
 */
internal class CheckStoreUpdatesWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val addNotificationUseCase: AddNotificationUseCase
) : CoroutineWorker(context, workerParameters) {
    /**
     * Time of last check for updates.
     */
    private val lastCheckTime = PrefLong("KEY_L_CHECK_STORE_UPDATES_LAST", 0L)

    /***************************************************
     * OVERRIDE
     **************************************************/

    override suspend fun doWork(): Result {
        // The current user is looked up again below, after app initialization, and that second
        // check decides the outcome.
        logD {"doWork(), userLogged: ${UserManager2.findCurrentUser(true) != null}"}

        // initialize whole application
        AppHelpers.checkInitialization(applicationContext)

        // check if user is valid
        if (UserManager2.findCurrentUser(true) == null) {
            // Without a logged-in user there is nothing to check, so the run is reported as
            // failed.
            return Result.failure()
        }

        // skip request if last check was done less than 28 days ago
        if (System.currentTimeMillis() - lastCheckTime.currentValue < 28 * 24 * 60 * 60 * 1000L) {
            logD {
                "doWork(), incorrect too frequent request, " +
                        "last check: ${lastCheckTime.currentValue}, " +
                        "currentTime: ${System.currentTimeMillis()}"
            }
            // A skipped check reports success so the run is not treated as failed. The limit is 28
            // days, which is 2,419,200,000 ms; the L suffix makes the multiplication Long.
            return Result.success()
        }

        // store time of last fetch
        lastCheckTime.setValue(System.currentTimeMillis())

        // Query server and return output
        var result: BackupResult = BackupError(ErrorInfo(-1))
        // The timestamp is saved before the request, so a failed request still holds off the next
        // check for 28 days. The result starts as an error, so if the callback never runs the
        // worker reports failure.
        StoreServerUtils.sendRequest(UpdatesRequest(), object : Callback2<Any?> {
            override fun onSuccess(data: Any?) {
                result = BackupSuccess(data)
            }

            override fun onFailed(error: ErrorInfo) {
                result = BackupError(error)
            }
        })
        // The notification is posted before the worker returns.
        result.handleResult()
        return if (result is BackupSuccess) {
            Result.success()
        } else {
            Result.failure()
        }
    }

    /**
     * Process result.
     */
    private suspend fun BackupResult.handleResult() {
        // Only items installed on this device count. An empty list posts no notification.
        when (this) {
            is BackupSuccess -> {
                // loaded data
                val loadedData = data
                // get items that are installed on this device
                val fetchedItems = StoreItemHelper.findItemsOnDevice(loadedData as List<*>)
                // check if we have some items to update
                if (fetchedItems.isEmpty()) {
                    logD { "  no items to update" }
                    return
                }

                // add notification information about updates
                addNotificationUseCase.invoke(
                    StoreItemHelper.createUpdateNotification(
                        fetchedItems.size
                    )
                )
            }
            is BackupError -> logE { "handleResult($this), failed" }
        }
    }
}
