package app.sync3

import app.db.FolderRepository
import dbsync.SyncSupport
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.locusworld.server.api.v3.sync.dto.UnifiedFolderUids
import java.util.UUID
import ui.FolderUtils

/**
 * Message of the cancellation error (code 10601) that a sync task raises once it is no longer the
 * running task (SyncRunner.checkSyncAllowed).
 */
internal val SyncSupport.msgSyncNotRunning: String
    get() = "Synchronization is not running"

/** The root folder that holds the user's folders (not the system folder). */
internal fun FolderRepository.getRootFolder(): Folder = getFolderRootBase()

/** Every folder of the database. */
internal fun FolderRepository.getFolders(): ArrayList<Folder> = getAllFolders()

/**
 * Gives the local base folders the UUIDs that the server uses for them ([uids], from the start of
 * a sync), so both sides name the same folders alike: the "points" base folder
 * (FolderUtils.WAYPOINTS_FOLDER_UUID) takes [UnifiedFolderUids.point], the "tracks" one
 * (TRACKS_FOLDER_UUID) [UnifiedFolderUids.track] and the "recorded" one (ROUTES_FOLDER_UUID, the
 * folder FolderDbUtils.validateStructure2 creates under R.string.recorded)
 * [UnifiedFolderUids.recorded]; each only while it lies directly in [rootFolder]. The root itself
 * takes [UnifiedFolderUids.root] when its UUID differs. [folders] is the list of all folders read
 * before; each changed folder is replaced in it. A folder already renamed (its local UUID gone)
 * is left as it is, so running this again changes nothing.
 */
internal fun FolderRepository.applyUnifiedFolderUids(
    uids: UnifiedFolderUids,
    rootFolder: Folder,
    folders: ArrayList<Folder>
) {
    modifyBaseFolder(folders, FolderUtils.WAYPOINTS_FOLDER_UUID, uids.point, rootFolder.id)
    modifyBaseFolder(folders, FolderUtils.TRACKS_FOLDER_UUID, uids.track, rootFolder.id)
    modifyBaseFolder(folders, FolderUtils.ROUTES_FOLDER_UUID, uids.recorded, rootFolder.id)
    if (rootFolder.uuid != uids.root) {
        modifyBaseFolder(folders, rootFolder.uuid, uids.root, null)
    }
}

/**
 * Moves the folder of [folders] with [localUuid] that lies in [parentId] (null: a root folder) to
 * [remoteUuid], in the database and in [folders].
 */
private fun FolderRepository.modifyBaseFolder(
    folders: ArrayList<Folder>,
    localUuid: UUID,
    remoteUuid: UUID,
    parentId: Long?
) {
    if (localUuid == remoteUuid) {
        return
    }
    val index = folders.indexOfFirst { it.uuid == localUuid && it.parentId == parentId }
    if (index < 0) {
        return
    }
    val updated = folders[index].copy(uuid = remoteUuid)
    upsertFolder(updated, false)
    folders[index] = updated
}
