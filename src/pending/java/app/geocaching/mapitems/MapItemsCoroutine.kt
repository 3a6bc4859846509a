/*
 * Runs one job for a `MapItemsActivity`, chosen by `kind`. Kind 0 collects the view model's state
 * into a `MapItemsCollector` of the same kind, and kind 1 collects `itemEvents` the same way. Any
 * other kind passes an `ActivityCoroutine` to `a1_2.m`.
 */
package app.geocaching.mapitems

import androidx.lifecycle.a1_2
import app.common.ActivityCoroutine
import com.dradenia.locus.basic.features.mapItems.MapItemsActivity

class MapItemsCoroutine(
    private val kind: Int,
    private val activity: MapItemsActivity
) {

    suspend fun run() {
        when {
            kind == 0 -> activity.viewModel.state.collect(MapItemsCollector(activity, 0))
            kind == 1 -> activity.viewModel.itemEvents.collect(MapItemsCollector(activity, 1))
            else -> a1_2.m(activity, ActivityCoroutine(activity, null, 25))
        }
    }
}
