/*
 * Decides which points and tracks should appear on or leave the map, then carries this out while
 * reporting progress. runInScope restores the selection and options from the saved state and
 * expands folders. It passes every item to handlePoint or handleTrack, which compare the item's
 * current map state and filter result with the mode and queue it per folder in one of four maps.
 * It then shows the queued items folder by folder, hides the rest, and dispatches Success. The
 * maps are filled only in the first phase and read afterwards, and progress percentages go out
 * through eventChannel2.
 */
package app.actions6

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import app.compose3.ScopedViewModel
import app.compose3.Success
import config.ConfigFactory
import app.db.FolderRepository
import app.db2.LoadMode
import app.form.showLoading
import app.geo.intent.WaypointActions
import app.collections.LongList as ItemIdList
import app.tasks.ProgressTask
import app.layout.compose.DispatchLambda
import app.locus.util2.LocusUtils
import app.notify2.StopWatch
import app.track4.TrackUtils
import app.util7.AppUtils
import com.dradenia.android.library.dbData.domain.model.asListFlat
import com.dradenia.android.library.dbData.domain.model.getFolder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.jvm.internal.Ref

class ContentVisibilityViewModel(

    /**
     * Handle with parameters of the task
     */
    private val savedStateHandle: SavedStateHandle,

    /**
     * Folders database
     */
    private val repository: FolderRepository

) : ScopedViewModel() {

    // action type
    private val mode: VisibilityAction =
        savedStateHandle.get<VisibilityAction>(
            "mode"
        ) ?: VisibilityAction.SHOW

    /** List of points which will be made visible */
    private val showPoints: MutableMap<Long, MutableList<Long>> = mutableMapOf()
    /** List of points which will be hidden */
    private val hidePoints: MutableMap<Long, MutableList<Long>> = mutableMapOf()
    /** List of tracks which will be made visible */
    private val showTracks: MutableMap<Long, MutableList<Long>> = mutableMapOf()
    /** List of tracks which will be hidden */
    private val hideTracks: MutableMap<Long, MutableList<Long>> = mutableMapOf()

    /** Helper repository for points */
    private val pointRepository = ConfigFactory.getPointsDatabase()
    /** Helper repository for tracks */
    private val trackRepository = AppUtils.getTracksDatabase()

    /**
     * Kotlin runs the field initializers above first, so the mode and repositories exist before
     * the work starts at construction.
     */
    init {
        launchInScope()
    }

    /**
     * Releases the selection that SelectionStore holds for this handle before the base cleanup
     * runs.
     */
    override fun onCleared() {
        // release stored selection
        SelectionStore.clearSelection(savedStateHandle)
        super.onCleared()
    }

    override suspend fun runInScope(scope: CoroutineScope) {
        // The same LOAD_FILTER mode is used for both the point and track display calls below.
        val bcgLoadMode = LoadMode.LOAD_FILTER

        // notify start
        eventChannel2.showLoading()
        // prepare stop watch
        val sw = StopWatch("ContentVisibility")
        sw.startTime = System.currentTimeMillis()

        // restore selected items
        val sis = SelectionStore.restoreSelection(savedStateHandle)
        // The selection is copied into lists once, and the later phases use only these copies.
        val bcgSelectedFolderIds = sis.selectedFolders.toList()
        // Defaults are no subfolders, the single-folder hint on, and no filter.
        val bcgAlsoSubfolders = savedStateHandle.get<Boolean>("alsoSubFolders") ?: false
        val bcgSelectedPointIds = sis.selectedPoints.toList()
        val bcgSelectedTrackIds = sis.selectedTracks.toList()
        val bcgSingleFolderHint = savedStateHandle.get<Boolean>("geoDataSingleFolder") ?: true
        // A missing filterId leaves the filter null, so every folder item counts as matching.
        val bcgDataFilter = savedStateHandle.get<Long>("filterId")?.let {
            repository.getDataFilter(it)
        }

        // create list of IDs
        val bcgFolderIds = mutableListOf<Long>().apply {
            // With subfolders, each selected folder is flattened through the hierarchy, and ids
            // missing from it add nothing. The later toSet drops duplicates: selecting folder 5
            // and its child 7 gives 5, 7, 7, which becomes 5, 7, so no folder is scanned twice.
            if (bcgAlsoSubfolders) {
                val hierarchy = repository.getFolderHierarchy()
                bcgSelectedFolderIds.forEach { folderId ->
                    hierarchy.getFolder(folderId)?.asListFlat()?.forEach {
                        add(it.id)
                    }
                }
            } else {
                addAll(bcgSelectedFolderIds)
            }
        }.toSet().toList()

        // iterate over all points and prepare groups
        val bcgFilter = bcgDataFilter?.filter
        // With a filter, full folder content is loaded so that match can inspect each item.
        // Without one, only ids are fetched and every item counts as matching.
        bcgFolderIds.forEach { folderId ->
            if (bcgFilter != null) {
                pointRepository.getFolderContent2(folderId).forEach { ip ->
                    handlePoint(
                        pointId = ip.timestamp,
                        folderId = folderId,
                        shouldShow = bcgFilter.match(ip))
                }
            } else {
                pointRepository.getItemIdsByFolder(folderId).forEach {
                    handlePoint(it, folderId, true)
                }
            }
        }

        // iterate over all tracks and prepare groups
        bcgFolderIds.forEach { folderId ->
            if (bcgFilter != null) {
                // Track ids are fetched per folder and then loaded as simple items for matching.
                trackRepository.getItemsSimple3(
                    itemIds = trackRepository.getItemIdsByFolder(folderId)).forEach { t3 ->
                    handleTrack(
                        trackId = t3.timestamp,
                        folderId = folderId,
                        shouldShow = bcgFilter.match(t3))
                }
            } else {
                trackRepository.getItemIdsByFolder(folderId).forEach {
                    handleTrack(it, folderId, true)
                }
            }
        }

        // handle some exceptional points
        if (scope.isActive) {
            // Items selected one by one are handled after the folder scans and always pass
            // shouldShow true. With the hint, one lookup from the first point's folder is used for
            // every selected point. Otherwise each point's own folder is looked up.
            if (bcgSingleFolderHint) {
                if (bcgSelectedPointIds.isNotEmpty()) {
                    val folderId = pointRepository.getItemFolderId(bcgSelectedPointIds.first())
                    bcgSelectedPointIds.forEach {
                        handlePoint(it, folderId, true)
                    }
                }
            } else {
                bcgSelectedPointIds.forEach {
                    handlePoint(it, pointRepository.getItemFolderId(it), true)
                }
            }
        }
        // handle some exceptional tracks
        if (scope.isActive) {
            // Follows the same single-folder rule as points, using the track repository.
            if (bcgSingleFolderHint) {
                if (bcgSelectedTrackIds.isNotEmpty()) {
                    val trackFolderId = trackRepository.getItemFolderId(bcgSelectedTrackIds.first())
                    bcgSelectedTrackIds.forEach {
                        handleTrack(it, trackFolderId, true)
                    }
                }
            } else {
                bcgSelectedTrackIds.forEach {
                    handleTrack(it, trackRepository.getItemFolderId(it), true)
                }
            }
        }

        // If the work is cancelled before this point, the filled maps are never applied and no
        // Success is sent.
        if (scope.isActive) {
            sw.logElapsed(sw.elapsedMillis(), "init done, manage ${bcgFolderIds.size} folder(s), show ${showPoints.values.sumOf { it.size }} point(s), ${showTracks.values.sumOf { it.size }} track(s), hide ${hidePoints.values.sumOf { it.size }} point(s), ${hideTracks.values.sumOf { it.size }} track(s), singleFolder: $bcgSingleFolderHint")

            // calculate progress
            val progressCurrent = Ref.IntRef()
            // Starting at -1 makes the first computed percentage, even 0, differ from the last
            // one, so it is always sent.
            val progressLast: Ref.IntRef = Ref.IntRef()
            progressLast.element = -1
            // For example, 3 points to show in one folder, 1 in another and 4 tracks to hide give
            // progressMax 8. The percentage is progressCurrent*100/8 using integer division.
            val progressMax = arrayOf(showPoints, hidePoints, showTracks, hideTracks)
                .sumOf { it.values.sumOf { v -> v.size } }
            // If nothing is queued, the apply phase is skipped, which avoids dividing by zero, and
            // Success still follows below.
            if (progressMax != 0) {

                // start showing
                if (showPoints.isNotEmpty() || showTracks.isNotEmpty()) {
                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 3) {
                        (Logger.logger ?: LoggerDefault).logD(
                            Logger.createTag(category, null),
                            "handleContent($mode), show hidden",
                            null)
                    }
                    // The lambda adds the reported amount to a counter shared with updateProgress,
                    // so showing and hiding count toward one total. It emits only when the integer
                    // percentage changes: with progressMax 8, moving from 1 to 2 changes 12 to 25.
                    val pcl = ProgressTask(scope) {
                        progressCurrent.element += it
                        val newProgress = progressCurrent.element * 100 / progressMax
                        if (progressLast.element != newProgress) {
                            progressLast.element = newProgress
                            eventChannel2.showLoading(progress = newProgress)
                        }
                    }

                    // display new points
                    showPoints.keys.forEach { folderId ->
                        val pointIds = showPoints[folderId]!!.toTypedArray()
                        // The folder's queued ids are copied into an ItemIdList and passed with
                        // the folder id, load mode and pcl.
                        val ids = ItemIdList(null)
                        pointIds.forEach { ids.add(it) }
                        pointRepository.loadFolder2(
                            folderId,
                            bcgLoadMode,
                            ids,
                            pcl)
                        // This return leaves runInScope, not just this iteration, so cancellation
                        // skips the remaining folders, the hiding step and Success.
                        if (!scope.isActive) return
                    }

                    // display new tracks
                    showTracks.keys.forEach { folderId ->
                        val trackIds = showTracks[folderId]!!.toTypedArray()
                        val trackCategory = LogCategory.DEFAULT
                        if (trackCategory.minLevel.priority <= 3) {
                            (Logger.logger ?: LoggerDefault).logD(
                                Logger.createTag(trackCategory, null),
                                "load folder $folderId, tracks: ${trackIds.size}",
                                null)
                        }
                        val ids = ItemIdList(null)
                        trackIds.forEach { ids.add(it) }
                        // Tracks are passed in the same way, with the copied ids as the filter and
                        // pcl as the task.
                        trackRepository.displayFolderItems(
                            folderId = folderId,
                            options = bcgLoadMode,
                            filter = ids,
                            task = pcl)
                        // This also returns from runInScope on cancellation.
                        if (!scope.isActive) return
                    }

                }
                // remove unwanted points & tracks
                if (hidePoints.isNotEmpty() || hideTracks.isNotEmpty()) {
                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 3) {
                        (Logger.logger ?: LoggerDefault).logD(
                            Logger.createTag(category, null),
                            "handleContent($mode), hide visible",
                            null)
                    }
                    // Hiding starts only after all showing is finished. Each folder's point list
                    // goes to deletePoints together with its folder id and ucl.
                    hidePoints.keys.forEach {
                        val pointIds = hidePoints[it]
                        if (pointIds != null) {
                            // ucl ignores its argument and advances progress by one each time it
                            // is called.
                            val ucl: (Any?) -> Unit = {
                                updateProgress(progressCurrent, progressMax, progressLast, 1)
                            }
                            WaypointActions.deletePoints(
                                WaypointActions.INSTANCE, null, pointIds,
                                it, null,
                                ucl, 9)
                        }
                        if (!scope.isActive) return
                    }
                    // Tracks are stopped one at a time. Each counts as one step, and cancellation
                    // is checked after each track.
                    hideTracks.keys.forEach { folderId ->
                        hideTracks[folderId]?.forEach { trackId ->
                            TrackUtils.stopGuideTrackDefault(trackId, null, 6)
                            updateProgress(progressCurrent, progressMax, progressLast, 1)
                            if (!scope.isActive) return
                        }
                    }
                }
            }

            // The stopwatch is stopped and Success with an empty Bundle is sent only if the work
            // was not cancelled.
            if (scope.isActive) {
                sw.stop("Finished")
                dispatchEvent(
                    Success(
                        Bundle()))
            }
        }
    }

    /**
     * Report progress.
     *
     * @param progressCurrent current progress index
     * @param progressMax max progress index
     * @param progressLast last progress report
     * @param step progress step which will be added
     */
    private fun updateProgress(
        progressCurrent: Ref.IntRef,
        progressMax: Int,
        progressLast: Ref.IntRef,
        step: Int
    ) {
        // Uses the same integer-percentage rule as pcl but with an explicit step. With progressMax
        // 3, steps of 1 emit 33, 66 and 100.
        progressCurrent.element += step
        val progressSmall = progressCurrent.element * 100 / progressMax
        if (progressLast.element != progressSmall) {
            progressLast.element = progressSmall
            eventChannel2.showLoading(progress = progressSmall)
        }
    }

    /**
     * Add command to hide existing point.
     *
     * @param pointId unique ID of existing point
     * @param folderId ID of the folder where this point is located
     */
    private fun addHidePoint(pointId: Long, folderId: Long) {
        // getOrPut creates a folder's list on first use, so the maps hold only folders that have
        // queued items. Since mutableMapOf keeps insertion order, folders are processed in the
        // order they were first queued.
        hidePoints.getOrPut(folderId) { mutableListOf() }.add(pointId)
    }

    /**
     * Add command to show existing point.
     *
     * @param pointId unique ID of existing point
     * @param folderId ID of the folder where this point is located
     */
    private fun addShowPoint(pointId: Long, folderId: Long) {
        // Groups ids by folder, because showing loads one folder at a time.
        showPoints.getOrPut(folderId) { mutableListOf() }.add(pointId)

    }

    /**
     * Add command to hide existing track.
     *
     * @param trackId unique ID of existing track
     * @param folderId ID of the folder where this item is located
     */
    private fun addHideTrack(trackId: Long, folderId: Long) {
        // Read only by the hiding step, which works track by track.
        hideTracks.getOrPut(folderId) { mutableListOf() }.add(trackId)

    }

    /**
     * Add command to show existing track.
     *
     * @param trackId unique ID of existing track
     * @param folderId ID of the folder where this item is located
     */
    private fun addShowTrack(trackId: Long, folderId: Long) {
        // Grouped by folder for the displayFolderItems calls.
        showTracks.getOrPut(folderId) { mutableListOf() }.add(trackId)

    }

    /**
     * Handle visibility of point.
     */
    private fun handlePoint(pointId: Long, folderId: Long, shouldShow: Boolean) {
        // check if point is already visible on the map
        val isOnMap = if (ConfigFactory.isInDatabaseId(pointId)) {
            // Ids that isInDatabaseId accepts are checked against the points database's visibility
            // set. Any other id counts as visible when the settings hold an entry for it.
            ConfigFactory.getPointsDatabase().itemsVisibility.containsItem(pointId)
        } else {
            LocusUtils.getSettings().findEntry(pointId) != null
        }

        // SHOW queues matching points that are hidden. SHOW_FILTER also hides visible points that
        // do not match. HIDE queues matching points that are visible. TOGGLE flips matching
        // points. For example, a visible point that fails the filter goes to hidePoints under
        // SHOW_FILTER but stays put under HIDE.
        when (mode) {
            VisibilityAction.SHOW -> {
                if (!isOnMap && shouldShow)
                    addShowPoint(pointId, folderId)
            }
            VisibilityAction.SHOW_FILTER -> {
                if (shouldShow) {
                    if (!isOnMap) {
                        addShowPoint(pointId, folderId)
                    }
                } else if (isOnMap) {
                    addHidePoint(pointId, folderId)
                }
            }
            VisibilityAction.HIDE -> {
                if (isOnMap && shouldShow)
                    addHidePoint(pointId, folderId)
            }
            // The two conditions exclude each other, so one call queues a point in at most one
            // map.
            VisibilityAction.TOGGLE -> {
                if (isOnMap && shouldShow)
                    addHidePoint(pointId, folderId)
                if (!isOnMap && shouldShow)
                    addShowPoint(pointId, folderId)
            }
        }
    }

    /**
     * Handle visibility of track.
     */
    private fun handleTrack(trackId: Long, folderId: Long, shouldShow: Boolean) {
        // check if track is already visible on the map
        val isOnMap = TrackUtils.isTrackOnMap(trackId)

        // Uses the same decision table as handlePoint, with the map state taken from
        // TrackUtils.isTrackOnMap.
        when (mode) {
            VisibilityAction.SHOW -> {
                if (!isOnMap && shouldShow)
                    addShowTrack(trackId, folderId)
            }
            VisibilityAction.SHOW_FILTER -> {
                if (shouldShow) {
                    if (!isOnMap) {
                        addShowTrack(trackId, folderId)
                    }
                } else if (isOnMap) {
                    addHideTrack(trackId, folderId)
                }
            }
            VisibilityAction.HIDE -> {
                if (isOnMap && shouldShow)
                    addHideTrack(trackId, folderId)
            }
            // As with points, a matching track is queued in exactly one of the two maps, and a
            // non-matching one is ignored.
            VisibilityAction.TOGGLE -> {
                if (isOnMap && shouldShow)
                    addHideTrack(trackId, folderId)
                if (!isOnMap && shouldShow)
                    addShowTrack(trackId, folderId)
            }
        }
    }

}
