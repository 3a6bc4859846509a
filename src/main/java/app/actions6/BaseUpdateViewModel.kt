package app.actions6

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import app.compose3.ScopedViewModel
import app.compose3.Success
import app.context.ResourceUtils
import config.ConfigFactory
import app.db.FolderRepository
import app.db2.DbTracksProvider
import app.db2.WaypointTable
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.util7.AppUtils.Companion.getTracksDatabase as getTracksProvider
import dbsync.DbSync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import weltatra.android.locus.R

/**
 * Base view model for all updates.
 */
abstract class BaseUpdateViewModel(
    val savedStateHandle: SavedStateHandle
) : ScopedViewModel() {

    // selected points
    val pointIds: LongArray
    val trackIds: LongArray
    val waypointIds: LongArray

    // communication with database
    val pointRepository = ConfigFactory.getPointsDatabase()
    private val settings = getTracksProvider()

    // statistic counters
    private var cacheCount = 0
    private var cacheFailures = 0
    private var pointCount = 0
    private var waypointCount = 0
    private var trackCount = 0
    private var trackFailures = 0

    private val workingText = ResourceUtils.getStringRes(R.string.working)

    /**
     * Initialization
     */
    init {
        // store data
        val ids = SelectionStore.restoreSelection(savedStateHandle)
        // These are assigned in the base init, which runs before any subclass init, so work
        // launched from a subclass init sees the restored ids.
        pointIds = ids.pointIds
        trackIds = ids.trackIds
        waypointIds = ids.waypointIds
    }

    /**
     * Destroy view model and remove selected packs.
     */
    override fun onCleared() {
        // The stored selection is released only here, once the view model is cleared.
        SelectionStore.clearSelection(savedStateHandle)
        super.onCleared()
    }

    /**
     * Process all selected points, tracks and caches.
     */
    override suspend fun runInScope(
        scope: CoroutineScope
    ): Any? {
        // initialization
        eventChannel2.showLoading(
            message = ResourceUtils.getStringRes(R.string.initializing)
        )

        // process database
        val resultPoints =
            if (pointIds.isEmpty()) true
            else handlePoints(pointIds)
        // Groups run one after another, and none is skipped when an earlier one fails; the results
        // are combined only afterwards.
        val resultTracks =
            if (trackIds.isEmpty()) true
            else handleTracks(trackIds)
        val resultWpt =
            if (waypointIds.isEmpty()) true
            else coroutineScope {
                // coroutineScope gives processCaches a scope whose isActive reflects cancellation
                // of the calling coroutine.
                processCaches(this, waypointIds, pointRepository)
            }
        val result = resultPoints && resultTracks && resultWpt
        // Only a fully successful run finishes with a result; on failure nothing is finished here.
        onUpdateFinished(result)

        // notify user about action
        val duration = ToastDuration.MEDIUM
        // When both points and tracks were updated, their combined count is formatted into the message.
        if (pointCount > 0 && trackCount > 0) {
            // updated points and tracks
            val text = ResourceUtils.getStringFormat(
                arrayOf((pointCount + trackCount).toString()),
                R.string.successfully_updated_X_items
            )
            ToastBuilder(MessageType.INFO, duration).apply {
                this.text = text
            }.show(0L)
        } else if (pointCount > 0) {
            // updated points or waypoints
            val text = ResourceUtils.getStringFormat(
                arrayOf(pointCount.toString()),
                R.string.successfully_updated_X_points
            )
            ToastBuilder(MessageType.INFO, duration).apply {
                this.text = text
            }.show(0L)
        } else if (trackCount > 0) {
            // updated tracks
            val text = ResourceUtils.getStringFormat(
                arrayOf(trackCount.toString()),
                R.string.successfully_updated_X_tracks
            )
            ToastBuilder(MessageType.INFO, duration).apply {
                this.text = text
            }.show(0L)
        }

        return Unit
    }

    /**
     * Report handle progress with sending update into events.
     */
    fun reportProgress(
        caches: Int = 0,
        cachesFailed: Int = 0,
        points: Int = 0,
        waypoints: Int = 0,
        tracks: Int = 0,
        tracksFailed: Int = 0
    ) {
        cacheCount += caches
        cacheFailures += cachesFailed
        pointCount += points
        waypointCount += waypoints
        trackCount += tracks
        trackFailures += tracksFailed

        // calculate progress
        val count = cacheCount + cacheFailures + pointCount + waypointCount +
                trackCount + trackFailures
        // Failures count toward progress too, so 100% is reached once every selected item has been
        // reported exactly once.
        val total = pointIds.size + trackIds.size + waypointIds.size
        // Integer division: with 40 selected, 10 reported gives 25 and 7 reported gives 17.
        val currentPerc = (count * 100) / total

        // send event
        eventChannel2.showLoading(
            progress = currentPerc,
            message = getWorkingText()
        )
    }

    /**
     * Function to be called after all update actions are finished.
     */
    open fun onUpdateFinished(
        success: Boolean
    ) {
        if (success) {
            // The empty bundle only signals success.
            finishWithResult(Success(Bundle()))
        }
    }

    /***************************************************************
     *
     * HANDLE POINTS
     *
     ***************************************************************/

    /**
     * @return text that should be displayed during loading.
     */
    open fun getWorkingText(): String {
        // This is resolved once at construction; subclasses may override it to show their own
        // text.
        return workingText
    }

    /**
     * Process points from Locus database.
     * @param ids IDs of all points that must be handled.
     * @return Whether update was applied or not.
     */
    private suspend fun handlePoints(
        ids: LongArray
    ): Boolean {
        // processPoints may return null, and == true turns that into failure.
        return coroutineScope {
            processPoints(
                scope = this,
                pointIds = ids,
                folders = null,
                pointRepository = pointRepository,
                settings = settings
            ) == true
        }
    }

    /***************************************************************
     *
     * SIGLE POINT HANDLING
     *
     ***************************************************************/

    /**
     * Process given points.
     * @param pointIds IDs of points
     * @return result of the update, base implementation returns {@code false}.
     */
    open fun processPoints(
        scope: CoroutineScope,
        pointIds: LongArray,
        folders: FolderRepository?,
        pointRepository: WaypointTable?,
        settings: DbTracksProvider?
    ): Boolean? {
        // Without an override, a non-empty selection of points makes the overall result false.
        return false
    }

    /**
     * Process single caches.
     * @param pointIds ID of waypoints
     * @return <code>true</code> if all OK, otherwise <code>false</code>
     */
    open suspend fun processCaches(
        scope: CoroutineScope,
        pointIds: LongArray,
        pointRepository: WaypointTable
    ): Boolean {
        // This has the same default as processPoints: selected waypoints fail unless a subclass
        // overrides this.
        return false
    }

    /***************************************************************
     *
     * SIGLE TRACK HANDLING
     *
     ***************************************************************/

    /**
     * Process single tracks.
     * @param trackIds IDs of tracks
     * @return <code>true</code> if all OK, otherwise <code>false</code>
     */
    open fun processTracks(
        scope: CoroutineScope,
        trackIds: LongArray,
        settings: DbTracksProvider
    ): Boolean? {
        // Selected tracks likewise fail unless a subclass overrides this.
        return false
    }

    /**
     * Handle tracks.
     * @param ids IDs of all tracks that must be handled
     * @return Whether update was applied or not
     */
    private suspend fun handleTracks(
        ids: LongArray
    ): Boolean {
        // This uses the same null-to-false mapping as handlePoints.
        return coroutineScope {
            processTracks(
                scope = this,
                trackIds = ids,
                settings = settings
            ) == true
        }
    }

    /***************************************************************
     *
     * TRACK POST HANDLING
     *
     ***************************************************************/

    /**
     * Notify user in Locus Map about what was happened.
     */
    fun notifyResultIfChanged() {
        // check if we have some points to update
        if (pointCount <= 0 && trackCount <= 0) {
            // nothing to do
            return
        }

        // update Locus Map
        DbSync.requestSync()
    }
}
