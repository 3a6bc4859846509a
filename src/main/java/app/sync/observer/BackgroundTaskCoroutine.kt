package app.sync.observer

import app.data.DataFiles
import app.geocaching.mapitems.BackgroundTask
import app.geocaching.mapitems.MapItemsCoroutine2
import app.geocaching.mapitems.MapItemsViewModel
import entries.FileEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Coroutine bodies launched with a case number, built as `(first, second, continuation, kind)`:
 * what the site hands in, no continuation yet and the case to run.
 *
 * - 16: "show all" of a map items group (MapItemsGroupFragment, on the IO dispatcher): [first]
 *   the group's file entries, [second] the MapItemsViewModel. Every file not yet shown is read
 *   and shown on the map (DataFiles.load, as the start shows the files again), then, on the main
 *   thread, the view model's load job is cleared and its current item published again, so the
 *   list shows the files as shown ([MapItemsCoroutine2] step 1).
 */
class BackgroundTaskCoroutine(
    private val first: Any?,
    private val second: Any?,
    continuation: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            16 -> {
                @Suppress("UNCHECKED_CAST")
                val entries = first as List<FileEntry>
                val viewModel = second as MapItemsViewModel
                for (entry in entries) {
                    if (DataFiles.isLoaded(entry.storageFile)) {
                        continue
                    }
                    val path = entry.storageFile.getPath2() ?: continue
                    val file = File(path)
                    DataFiles.load(BackgroundTask(null, file, true, 9), file, true)
                }
                withContext(Dispatchers.Main) {
                    MapItemsCoroutine2(viewModel, 1).invoke(this)
                }
            }

            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
