/*
 * Merges the listed tracks into one new track inside a single database transaction and reports the
 * outcome through the view model's touchHelper. Success posts Unit2.INSTANCE, while an empty
 * merge, a failed insert or an exception posts a ResourceError. Each row's extra decides whether
 * its track is inverted first, and originals are deleted only after the merged track is stored.
 */
package app.dashboard.panel

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.core5.ResultHandler
import org.greenrobot.eventbus.EventBus
import app.listing.ListItemParams
import app.resource.ResourceError
import app.values.Unit2
import app.util7.AppUtils
import locus.api.objects.geoData.Track
import app.track4.TrackUtils

suspend fun mergeTracksTask(
        tracks: ArrayList<ListItemParams>,
        viewModel: ArrowIconSet,
        mergeWithGaps: Boolean,
        groupId: Long,
        deleteOriginals: Boolean
) {
    // prepare database and start transaction
    val db = AppUtils.getTracksDatabase()
    db.startTransaction(true)
    try {
        // load track and do a merge
        val foundTracks = ArrayList<Track>()
        // Rows whose id is not found in the database are skipped without error.
        for (i in tracks.indices) {
            (db.getItem(tracks[i].itemId) as Track?)?.let {
                // Only rows marked with the view model's iconLeft are turned back.
                if (tracks[i].extra == viewModel.iconLeft) {
                    TrackUtils.invertManeuvers(it)
                }
                foundTracks.add(it)
            }
        }
        val combinedTrack = TrackUtils.mergeTrackList(foundTracks,
                mergeWithGaps, false)

        // save data into database (an empty merge gives no track: reported as the same error)
        if (combinedTrack == null || db.insertTrackItem(combinedTrack, groupId) < 0) {
            // Returning here skips setTransactionSuccessful, but the finally block still ends the
            // transaction and posts the event.
            viewModel.touchHelper
                .postError(ResourceError(-1, 4, ""))
            return
        }

        // remove original tracks
        if (deleteOriginals) {
            for (i in tracks.indices) {
                TrackUtils.deleteTrackSync2(6, tracks[i].itemId, false)
            }
        }

        // finish transaction
        db.setTransactionSuccessful()
        viewModel.touchHelper.postValue(Unit2.INSTANCE)
    } catch (e: Exception) {
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 6) {
            (Logger.logger ?: LoggerDefault).logError(
                    Logger.getTag(category, null), "mergeTracks(${tracks.size})", e)
        }
        viewModel.touchHelper
                .postError(ResourceError(-1, 4, ""))
    } finally {
        // This runs after success, after the early return and after any exception alike.
        db.endTransaction2(true)
        EventBus.getDefault().post(ResultHandler(6))
    }
}
