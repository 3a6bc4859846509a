package app.ui.helpers

// Members of the merged AppUtils that can't be built in this version: nothing calls
// getActionBarHeight, getOrDefault, getServiceRegistry or withEndpoints, and they name classes
// that no file declares (ThemeStyleables, datastore.PreferencesKey, ServiceRegistry/AppModules
// .serviceRegistry) or a Segment constructor that this version's Segment doesn't have.
// setupSegmentsUpdateWorker is called by InitTask, but it reads RouterPrefs.autoUpdateInterval, a
// preference that no file declares and whose key the first commit doesn't show. Lines unchanged;
// this file stays out of the build.

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import app.work.WorkHelper
import com.dradenia.android.library.androidCore.settings.values.PrefList
import com.dradenia.locus.feature.lorlevik.view.UpdateSegmentsWorker
import datastore.PreferencesKey
import modules.AppModules
import routing.RouterPrefs
import segments.Segment
import services.ServiceRegistry
import styles.ThemeStyleables
import android.content.Context
import android.util.TypedValue
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import datastore.Preferences
import java.io.Serializable
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import androidx.work.WorkManager
import app.context.AppContextHolder
import shapes.Coord

fun Context.getActionBarHeight(themeId: Int): Int {

    var actionbarHeight = 0
    if (themeId != 0) {
        val ta = this.obtainStyledAttributes(themeId, ThemeStyleables.ACTION_BAR)
        val value = TypedValue()
        // Attribute index 4 is tried before index 2, and the first one with a value wins. The
        // result is 0 when neither is set or themeId is 0.
        if (ta.getValue(4, value)
            || ta.getValue(2, value)
        ) {
            val complex = value.data
            // sp values are multiplied by density alone, so the height ignores the user's font
            // scale.
            actionbarHeight = if (TypedValue.COMPLEX_UNIT_SP == value.complexUnit)
                Math.round(
                    TypedValue.complexToFloat(complex) * this.resources.displayMetrics.density
                )
            else
                TypedValue.complexToDimensionPixelSize(
                    complex,
                    this.resources.displayMetrics
                )
        }
        ta.recycle()
    }

    return actionbarHeight
}

fun <T : Serializable> Preferences.getOrDefault(key: PreferencesKey<T>, default: T): T {
    return get(key) ?: default
}

fun getServiceRegistry(): ServiceRegistry {
    return AppModules.serviceRegistry.value as ServiceRegistry
}

fun setupSegmentsUpdateWorker(policy: ExistingPeriodicWorkPolicy) {
    val defaultLogger = LoggerDefault
    val category = LogCategory.CORE
    if (category.minPriority.value <= 3) {
        (Logger.instance ?: defaultLogger).debug(Logger.buildTag(category, null), "setupWorker($policy)", null)
    }
    val autoUpdateInterval = RouterPrefs.autoUpdateInterval
    // "0" means disabled. Pending work is cancelled under the same unique name used to enqueue
    // below, so the two names must stay equal.
    if ((autoUpdateInterval.value as PrefList).getSelectedValue() == "0") {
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
    val interval = (autoUpdateInterval.value as PrefList).getSelectedLong()
    val request = PeriodicWorkRequest.Builder(UpdateSegmentsWorker::class.java, interval, TimeUnit.DAYS)
        .setInitialDelay(5L, TimeUnit.MINUTES) as PeriodicWorkRequest.Builder
    request.setConstraints(constraints)
    WorkHelper.enqueueUniqueWork("updateRouterSegments", request, policy)
}

fun withEndpoints(segment: Segment, start: Coord, end: Coord): Segment {
    return Segment(segment.id, 2, segment.layer, 0, segment.type, segment.origin, start, segment.target, end)
}
