package app.sync3

import app.db.FolderRepository
import dbsync.SyncSupport
import com.dradenia.android.library.dbData.domain.model.Folder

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
