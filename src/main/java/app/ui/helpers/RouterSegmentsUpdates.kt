@file:JvmName("RouterSegmentsUpdates")

package app.ui.helpers

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.auth.core.DispatcherHolder
import app.context.AppContextHolder
import com.dradenia.android.library.androidCore.settings.values.PrefList
import com.dradenia.locus.feature.lorlevik.view.UpdateSegmentsWorker
import java.util.concurrent.TimeUnit

/** Unique name of the periodic router segments update. */
private const val SEGMENTS_UPDATE_WORK = "updateRouterSegments"

/**
 * Schedules the periodic update of the offline router's segments (UpdateSegmentsWorker) with the
 * interval the user picked in the router settings (DispatcherHolder.primaryPool, the days as text,
 * "0" = off), or cancels it when the update is off. As the merged AppUtils' setupSegmentsUpdateWorker
 * (AppUtilsUnresolved.kt) does with the same holder: the first run waits five minutes, and every run
 * needs an unmetered network, a battery that is not low and storage that is not low.
 */
fun scheduleRouterSegmentsUpdate(policy: ExistingPeriodicWorkPolicy) {
    val workManager = WorkManager.getInstance(AppContextHolder.app)
    // the current value, not the stored one: PrefAutoUpdateFrequency reports "0" while its purchase
    // requirement (prefState) is not met, so a locked update stays off
    val days = ((DispatcherHolder.primaryPool.value as PrefList).getCurrentValue() as? String)?.toLongOrNull() ?: 0L
    if (days <= 0L) {
        workManager.cancelUniqueWork(SEGMENTS_UPDATE_WORK)
        return
    }
    val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.UNMETERED)
        .setRequiresBatteryNotLow(true)
        .setRequiresStorageNotLow(true)
        .build()
    val request = PeriodicWorkRequest.Builder(UpdateSegmentsWorker::class.java, days, TimeUnit.DAYS)
        .setInitialDelay(5L, TimeUnit.MINUTES)
        .setConstraints(constraints)
        .build()
    workManager.enqueueUniquePeriodicWork(SEGMENTS_UPDATE_WORK, policy, request)
}
