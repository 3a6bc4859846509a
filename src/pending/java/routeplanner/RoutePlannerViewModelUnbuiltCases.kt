package routeplanner

import data.DataHelpers
import downloads.DownloadState
import elevation.ElevationFiller
import events.ClosePlannerEvent
import events.DownloadStateEvent
import exportformats.ExportFormat
import stats.TrackStatsUpdater
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import locus.api.objects.geoData.Track
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui4.ViewUtils
import app.toast.Toaster
import track.TrackWrapper

/**
 * Members of the first-commit RoutePlannerViewModel written against another version, moved here
 * with their lines unchanged; this file stays out of the build. Nothing in this version posts
 * ClosePlannerEvent or DownloadStateEvent (both declared nowhere) or calls saveTrack: this version
 * saves the plan through TrackSaver, and its track record (track.TrackWrapper) has none of the
 * export fields used here.
 */
class RoutePlannerViewModelUnbuiltCases {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClosePlannerEvent) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null), "onEvent($event)", null)
        }
        finish()
        // With saveOnClear false, clearModel2 deletes the stored plan instead of saving it.
        saveOnClear = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DownloadStateEvent) {
        // Only a successful end of the tracked download refreshes elevation.
        if (event.task.id == downloadTaskId && event.task.state == DownloadState.FINISHED_SUCCESS) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 3) {
                (Logger.instance ?: LoggerDefault).debug(
                    Logger.buildTag(category, null),
                    "onEvent($event), new downloaded HGT data",
                    null
                )
            }
            // refresh elevation of segments that miss it
            val selection = mapController.getMapSelection()
            val points = selection.items.getPoints()
            for (i in 0 until points.size) {
                val point = points[i]
                val item = selection.items.getTrackOf(point)
                if (item != null) {
                    val track = item.track!!
                    // Only segments with no point carrying altitude are refilled, and then their
                    // stats are recomputed.
                    if (!track.stats.k() && DataHelpers.findPointWithAltitude(track.points) == null) {
                        ElevationFiller.fill(3, track)
                        TrackStatsUpdater.update(track) { }
                    }
                }
            }
            onTrackChanged2(false)
        }
    }

    fun saveTrack(rawTrack: Track, format: ExportFormat?) {
        // apply mods to the track
        val track = decorateTrack(rawTrack)
        // Decoration can return null; then nothing is stored and the planner stays open.
        if (track == null) {
            Toaster.showUnsuccessful()
            return
        }

        // store track into Locus
        val t = TrackWrapper(track, 72.toByte())
        t.showResult = true
        if (format != null) {
            t.export = true
            t.exportFormat = format
        } else {
            t.export = true
        }
        // The track is stored 500 ms later on the main thread, after finish() below has run.
        ViewUtils.runOnMainThreadDelayed(500L) { t.execute() }

        finish()
        saveOnClear = false
    }
}
