package app.filemanager2

import app.coroutines2.CoroutineTaskRunner
import app.file.StorageFile

/**
 * Checks that [dir] holds the app's data ("data" and "mapsOnline" folders, not empty) and posts
 * the result into [MergeViewModel.getPendingItems] (task 16 of CoroutineTaskRunner does the work).
 */
suspend fun MergeViewModel.validateDirectory(dir: StorageFile) {
    CoroutineTaskRunner(dir, this, null, 16).run(null)
}
