package com.dradenia.locus.features.tasksQueue.actions

import androidx.documentfile.provider.DocumentFile
import app.file.StorageFile
import app.dialog.BaseDrawerActivity
import app.filebrowser.model.BrowserUiHooks
import app.filebrowser.model.ExistsState
import app.filebrowser.model.FileExistsResult
import app.filebrowser.model.StorageProvider
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction

/** Filesystem path of the file ([StorageFile.getPath2]), null when it has none. */
internal val StorageFile.path: String?
    get() = getPath2()

/** Folder that holds the file ([StorageFile.getParent]), null when there is none. */
internal val StorageFile.parent: StorageFile?
    get() = getParent()

/** The file's name without its extension, as [StorageFile.getMimeType] gives it ("a.zip" gives "a"). */
internal val StorageFile.mimeType: String
    get() = getMimeType()

/** True for a folder. */
internal val DocumentFile.isFolder: Boolean
    get() = isDirectory

/** True when the document tells its own size: a file; a folder's size is that of its content. */
internal fun DocumentFile.hasSize(): Boolean = isFile

/** Size in bytes ([DocumentFile.length]). */
internal val DocumentFile.length: Long
    get() = length()

/** How the remote copy compares with the local file ([FileExistsResult.state]). */
internal val FileExistsResult.result: ExistsState
    get() = state

/** True when a remote copy of that name stands, of the same size or not. */
internal val FileExistsResult.exists: Boolean
    get() = state != ExistsState.NOT_EXISTS

/** Deletes the remote entry of [id] ([StorageProvider.delete] takes the entry's id). */
internal fun StorageProvider.deleteEntry(id: String): Boolean = delete(id)

/** Pauses the task and tells its listeners ([notifyListeners]); the queue is saved as by default. */
internal fun TaskAction.pauseTask(notifyListeners: Boolean) {
    pauseTask(stateParam = 0, notify = notifyListeners)
}

/** Binds the storage's login UI to [activity] ([BrowserUiHooks.bindData]). */
internal fun BrowserUiHooks.bindActivity(activity: BaseDrawerActivity) {
    bindData(activity)
}
