@file:Suppress("UNCHECKED_CAST")

package app.coroutine.steps

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import app.dialog.DialogBuilder
import app.dialog.DialogType
import app.map.search.SearchViewModel
import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import java.io.File
import kotlin.coroutines.Continuation
import weltatra.android.locus.R

/**
 * One suspend step that dispatches on [kind]. What it is handed depends on where it runs: a
 * coroutine scope when it is launched, the producer scope of a callback flow (kind 8) or the
 * flow's value when it is a flow's onEach action (kind 28). [target] and [second] are what the
 * building site captured; a value of the wrong type for its kind fails the cast with
 * ClassCastException.
 */
class CoroutineStep(
    private val target: Any?,
    private val second: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @JvmField val kind: Int,
) : suspend (Any?) -> Unit {

    constructor(target: Any?, continuation: Continuation<*>?, kind: Int) :
        this(target, null, continuation, kind)

    override suspend fun invoke(value: Any?) {
        when (kind) {
            4 -> loadCalibrationPhoto(target as OnBoardMapCalibrator, second as File)
            8 -> sendLocationEnabled(target as Context, value as ProducerScope<Boolean>)
            24 -> showKeepActivitiesWarning(target as Activity, second as () -> Unit)
            28 -> runSearch(target as SearchViewModel, value as Pair<String, Boolean>)
            // 7: SegmentsViewModel's first load (segments with their pending ActionItem, loadState,
            // isVisible); neither the segment source nor ActionItem is declared in this version.
            // 15: SaveEventsCoroutine2's weather step (PageCache, ContentFactory); nothing builds it.
            // 29: ViewModelAction index 0 (SearchViewModel, geo.model.SearchRequest); nothing builds it.
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    /**
     * Kind 4, launched in the calibrator's lifecycle scope (main thread) once a photo was taken
     * into, or a picked photo copied to, the calibration map file: shows it in the calibrator,
     * which decodes it and clears the loading state it was given before the launch.
     */
    private fun loadCalibrationPhoto(calibrator: OnBoardMapCalibrator, file: File) {
        calibrator.loadPhoto2(file)
    }

    /**
     * Kind 8, the body of the map controls' callback flow of "is location enabled": sends the
     * current state, then the state after each change of the location providers or mode, until
     * the collector goes away.
     */
    private suspend fun sendLocationEnabled(context: Context, scope: ProducerScope<Boolean>) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                scope.trySend(LocationManagerCompat.isLocationEnabled(manager))
            }
        }
        val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION).apply {
            addAction(LocationManager.MODE_CHANGED_ACTION)
        }
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        scope.trySend(LocationManagerCompat.isLocationEnabled(manager))
        scope.awaitClose { context.unregisterReceiver(receiver) }
    }

    /**
     * Kind 28, the search view model's action for each (query, flag) pair of its query and
     * focus flows: a focus request (true) asks for the suggestions near the map, false for the
     * online search results of the query.
     */
    private suspend fun runSearch(viewModel: SearchViewModel, request: Pair<String, Boolean>) {
        val (query, suggestions) = request
        if (suggestions) {
            viewModel.loadPoiHits(query)
        } else {
            viewModel.loadSearchHits(query)
        }
    }

    /**
     * Kind 24, launched by the start sequence (StartupContinuation) in the activity's lifecycle
     * scope when the developer option "Don't keep activities" (always_finish_activities) is on:
     * warns that the app's screens close as soon as they are left. Its Settings button runs
     * [openSettings] (ActionRunner kind 6, the system's developer options); Close leaves it.
     */
    private fun showKeepActivitiesWarning(activity: Activity, openSettings: () -> Unit) {
        val dialog = DialogBuilder(activity, DialogType.WARNING)
        dialog.setTitle(R.string.warning, null)
        dialog.setMessage(R.string.warning_always_finish_activities)
        dialog.setPositiveButton(R.string.settings) {
            openSettings()
            true
        }
        DialogBuilder.show(dialog)
    }
}
