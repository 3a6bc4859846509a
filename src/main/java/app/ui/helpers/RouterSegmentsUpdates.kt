@file:JvmName("RouterSegmentsUpdates")

package app.ui.helpers

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.auth.core.DispatcherHolder
import app.context.AppContextHolder
import app.work.WorkHelper
import com.dradenia.android.library.androidCore.settings.values.PrefList
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.feature.lorlevik.view.UpdateSegmentsWorker
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

/**
 * Schedules the periodic update of the offline router's segments (UpdateSegmentsWorker) with the
 * interval the user picked in the router settings (DispatcherHolder.primaryPool, the days as text,
 * "0" = off), or cancels it when the update is off. The merged AppUtils' setupSegmentsUpdateWorker,
 * which InitTask calls on start (KEEP): the first run waits five minutes, and every run
 * needs an unmetered network, a battery that is not low and storage that is not low.
 */
fun setupSegmentsUpdateWorker(policy: ExistingPeriodicWorkPolicy) {
    val defaultLogger = LoggerDefault
    val category = LogCategory.CORE
    if (category.minPriority.value <= 3) {
        (Logger.instance ?: defaultLogger).debug(Logger.buildTag(category, null), "setupWorker($policy)", null)
    }
    val autoUpdateInterval = DispatcherHolder.primaryPool
    // "0" means disabled. Pending work is cancelled under the same unique name used to enqueue
    // below, so the two names must stay equal.
    // the current value, not the stored one: PrefAutoUpdateFrequency reports "0" while its purchase
    // requirement (prefState) is not met, so a locked update stays off
    if ((autoUpdateInterval.value as PrefList).currentValue == "0") {
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: defaultLogger).debug(Logger.buildTag(category, null), "  auto-update is disabled", null)
        }
        WorkManager.getInstance(AppContextHolder.app).cancelUniqueWork("updateRouterSegments")
        return
    }
    val triggers = LinkedHashSet<Constraints.ContentUriTrigger>()
    val constraints = Constraints(
        NetworkType.UNMETERED, false, false, true, true, -1L, -1L, triggers.toSet()
    )
    // The selected value is the period in days. The first run waits at least five minutes and
    // needs an unmetered network.
    val interval = (autoUpdateInterval.value as PrefList).getLong()
    val request = PeriodicWorkRequest.Builder(UpdateSegmentsWorker::class.java, interval, TimeUnit.DAYS)
        .setInitialDelay(5L, TimeUnit.MINUTES) as PeriodicWorkRequest.Builder
    request.setConstraints(constraints)
    WorkHelper.enqueueUniqueWork("updateRouterSegments", request, policy)
}
