/*
 * Saves a planned track, with the view model's queued points as waypoints, when trackId names an
 * existing folder. Success notifies the view model and posts OnRoutePlanSaved. Failure shows one
 * of two coded errors.
 */
package routeplanner

import app.sensor.ActionDispatcher
import app.error.ErrorInfo
import app.events3.OnRoutePlanSaved
import kotlinx.coroutines.CoroutineScope
import locus.api.objects.geoData.Track
import app.ads.addTrack
import app.util.AppUtils
import app.toast.Toaster
import track.TrackWrapper
import app.form.UiStateHolder

class TrackSaver(
    private val viewModel: RoutePlannerViewModel,
    private val track: Track,
    private val trackId: Long,
    private val routeId: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        var savedId: Long = -1
        // A negative trackId skips the folder lookup. That case and a missing folder both set an
        // error on the load state, and savedId stays -1.
        val validFolder = trackId >= 0 && AppUtils.repo.getFolder(trackId) != null
        if (validFolder) {
            val decorated = viewModel.decorateTrack(track)
            if (decorated != null) {
                for (point in viewModel.queuedPoints) {
                    decorated.waypoints.add(point)
                }
                val trackRecord = TrackWrapper(decorated, 72.toByte())
                // A non-negative routeId goes into lastChecked, otherwise trackId goes into
                // lastUpdated. Either way the record is invisible.
                if (routeId >= 0) {
                    trackRecord.visible = false
                    trackRecord.lastChecked = routeId
                } else {
                    trackRecord.visible = false
                    trackRecord.lastUpdated = trackId
                }
                savedId = addTrack(trackRecord)
                if (savedId >= 0L) {
                    viewModel.onRouteSaved()
                    viewModel.saveOnClear = false
                }
            }
        } else {
            UiStateHolder.setError(viewModel.loadState, ErrorInfo(-1, null, ActionDispatcher(8), 2))
        }
        // savedId stays -1 if the folder check or decoration fails, or when addTrack returns a
        // negative id. Then routeId 5 shows 0x2d00 and routeId -1 shows 0x2d01.
        if (savedId >= 0L) {
            org.greenrobot.eventbus.EventBus.getDefault().post(OnRoutePlanSaved(routeId, savedId))
        } else if (routeId >= 0L) {
            Toaster.showCodedError(0x2d00, "")
        } else {
            Toaster.showCodedError(0x2d01, "")
        }
    }
}
