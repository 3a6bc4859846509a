package app.actions6

import androidx.lifecycle.SavedStateHandle
import android.content.ContentValues
import app.context.ResourceUtils
import app.db.FolderRepository
import app.db2.BaseItemsDatabase
import app.db2.DbTracksProvider
import app.db2.WaypointTable
import app.locus.util2.LocusUtils
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import weltatra.android.locus.R

/**
 * Moves the selection into the folder the user picked, for [MoveItemsFragment]. From its callers
 * (app.folder.FolderActionLambda, move): the arguments hold the target under "folderId" and the
 * selected folders, points and tracks as SelectionStore saved them. Selected folders get the
 * target as their parent; selected points and tracks get it in their folder column
 * (BaseItemsDatabase.updateItem, which also posts the change). Success sends "resultKey", on which
 * FolderActionLambda's listener opens the target folder.
 */
class MoveToFolderViewModel(
    savedStateHandle: SavedStateHandle
) : BaseUpdateViewModel(
    savedStateHandle = savedStateHandle
) {

    /** The picked target folder. */
    private val targetFolderId: Long = savedStateHandle.get<Long>("folderId") ?: -1L

    init {
        // as the sibling update screens' view models: the work starts at once
        launchInScope()
    }

    override fun getWorkingText(): String =
        ResourceUtils.getStringRes(R.string.move_to)

    /**
     * The selected folders (BaseUpdateViewModel hands them as pointIds): each is re-parented under
     * the target; the target itself stays where it is.
     */
    override fun processPoints(
        scope: CoroutineScope,
        pointIds: LongArray,
        folders: FolderRepository?,
        pointRepository: WaypointTable?,
        settings: DbTracksProvider?
    ): Boolean? {
        val repo = folders ?: AppUtils.repo
        var result = true
        pointIds.forEach { id ->
            if (!scope.isActive) return false
            val folder = repo.getFolder(id)
            if (folder == null || id == targetFolderId) {
                result = false
                reportProgress(cachesFailed = 1)
            } else {
                repo.upsertFolder(folder.copy(parentId = targetFolderId,
                        timeUpdated = LocusUtils.getNetworkTime()))
                reportProgress(points = 1)
            }
        }
        return result
    }

    /** The selected points (BaseUpdateViewModel's waypointIds). */
    override suspend fun processCaches(
        scope: CoroutineScope,
        pointIds: LongArray,
        pointRepository: WaypointTable
    ): Boolean = moveItems(scope, pointIds, pointRepository, false)

    /** The selected tracks. */
    override fun processTracks(
        scope: CoroutineScope,
        trackIds: LongArray,
        settings: DbTracksProvider
    ): Boolean? = moveItems(scope, trackIds, settings, true)

    override fun onUpdateFinished(success: Boolean) {
        // as the sibling icon update: the changed items are synced once the batch ends
        notifyResultIfChanged()
        super.onUpdateFinished(success)
    }

    /** Writes the target into each item's folder column; false when one of them failed. */
    private fun moveItems(
        scope: CoroutineScope,
        ids: LongArray,
        db: BaseItemsDatabase,
        tracks: Boolean
    ): Boolean {
        var result = true
        ids.forEach { id ->
            if (!scope.isActive) return false
            val values = ContentValues()
            values.put(db.getFolderIdColumn(), targetFolderId)
            val moved = db.updateItem(id, values, LocusUtils.getNetworkTime(), true)
            if (!moved) result = false
            if (tracks) {
                if (moved) reportProgress(tracks = 1) else reportProgress(tracksFailed = 1)
            } else {
                if (moved) reportProgress(waypoints = 1) else reportProgress(cachesFailed = 1)
            }
        }
        return result
    }
}
