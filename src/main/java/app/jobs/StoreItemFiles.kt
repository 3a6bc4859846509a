package app.jobs

import app.progress.TaskContext
import app.storeitems.StoreItemsDownloads

/**
 * Deletes the downloaded file (or folder, with its content) of a store item at [relativePath] in
 * the root directory (BackgroundTask type 2 removes an item's files this way); the task shows the
 * file's name while it is deleted.
 */
fun StoreItemsDownloads.deleteFile3(taskContext: TaskContext, relativePath: String) {
    val file = getFile(relativePath)
    taskContext.setMessage(file.name)
    file.deleteRecursively()
}
