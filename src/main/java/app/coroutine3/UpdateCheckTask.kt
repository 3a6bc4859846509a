@file:Suppress("UNCHECKED_CAST")

package app.coroutine3

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.deeplinks.UtilsDeeplink
import app.update.InAppUpdateNotifier
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.Continuation

/**
 * The app's coroutine steps of this package, merged into one class: [kind] picks the body.
 * - 3: the in-app update check of the start sequence (StartupContinuation), launched in the
 *   activity's lifecycle scope once the day's check cooldown is over. It asks Google Play through
 *   the app's one checker (UtilsDeeplink.inAppUpdate) and starts the update flow through the
 *   launcher that the main activity registered (InAppUpdateNotifier.resultLauncher):
 *   - an immediate update when Play allows it and the update's priority reaches 4;
 *   - else a flexible one, unless the user dismissed the flow less than 28 days ago (one day
 *     once the installed version is 28 or more days old); a downloaded flexible update is
 *     announced with InAppUpdateNotifier's notification, whose link completes it.
 *   The figures are InAppUpdateConfig's (checkCooldownMs 1 day, dismissCooldownMs 28 days,
 *   stalenessDaysForCooldownReduction 28, priorityThresholdForImmediate 4).
 */
class UpdateCheckTask(
    private val scope: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @JvmField val kind: Int,
) : suspend (Any?) -> Unit {

    override suspend fun invoke(value: Any?) {
        when (kind) {
            3 -> checkForUpdate()
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    private suspend fun checkForUpdate() {
        InAppUpdateNotifier.lastCheckTime.setValue(System.currentTimeMillis())
        val checker = UtilsDeeplink.inAppUpdate
        val info = try {
            checker.checkUpdateAvailability()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Play is missing, or the app was not installed from it: nothing to update through it.
            log("checkForUpdate(), failed: $e")
            return
        }
        if (!info.updateAvailable) return

        val now = System.currentTimeMillis()
        val staleDays = info.clientVersionStalenessDays ?: 0
        val dismissCooldown = if (staleDays >= STALENESS_DAYS_FOR_COOLDOWN_REDUCTION) {
            CHECK_COOLDOWN_MS
        } else {
            DISMISS_COOLDOWN_MS
        }
        val type = when {
            info.immediateAllowed && info.updatePriority >= PRIORITY_THRESHOLD_FOR_IMMEDIATE -> AppUpdateType.IMMEDIATE
            info.flexibleAllowed && now - InAppUpdateNotifier.lastDismissTime.get() >= dismissCooldown -> AppUpdateType.FLEXIBLE
            else -> {
                log("checkForUpdate(), no update flow (priority: ${info.updatePriority}, staleness: $staleDays)")
                return
            }
        }
        startUpdate(checker.appUpdateManager, type)
    }

    /**
     * Starts the update flow of [type] when Play still reports the update and allows that type.
     */
    private suspend fun startUpdate(manager: AppUpdateManager, type: Int) {
        val launcher = InAppUpdateNotifier.resultLauncher as ActivityResultLauncher<IntentSenderRequest>?
        if (launcher == null) {
            log("startUpdate(), no main activity to start it from")
            return
        }
        val appUpdateInfo = manager.appUpdateInfo.await()
        if (appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE ||
            !appUpdateInfo.isUpdateTypeAllowed(type)) {
            return
        }
        if (type == AppUpdateType.FLEXIBLE) {
            watchFlexibleDownload(manager)
        } else {
            InAppUpdateNotifier.immediateInProgress.setValue(true)
        }
        log("startUpdate(), type: $type")
        manager.startUpdateFlowForResult(appUpdateInfo, launcher, AppUpdateOptions.defaultOptions(type))
    }

    /**
     * Waits, beyond the activity's life, for the flexible update's download to end, then shows
     * the notification that completes it.
     */
    private fun watchFlexibleDownload(manager: AppUpdateManager) {
        InAppUpdateNotifier.notificationManager?.cancel()
        val downloads = callbackFlow {
            val listener = InstallStateUpdatedListener { state -> trySend(state) }
            manager.registerListener(listener)
            awaitClose { manager.unregisterListener(listener) }
        }
        InAppUpdateNotifier.notificationManager =
            CoroutineScope(InAppUpdateNotifier.coroutineContext.value).launch {
                downloads.filter { it.installStatus() == InstallStatus.DOWNLOADED }.first()
                log("flexible update downloaded, prompting restart")
                InAppUpdateNotifier.showUpdateDownloadedNotification()
            }
    }

    private fun log(message: String) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), message, null)
        }
    }

    private companion object {
        const val CHECK_COOLDOWN_MS = 86_400_000L
        const val DISMISS_COOLDOWN_MS = 2_419_200_000L
        const val STALENESS_DAYS_FOR_COOLDOWN_REDUCTION = 28
        const val PRIORITY_THRESHOLD_FOR_IMMEDIATE = 4
    }
}
