package app.geocaching.mapitems

import entries.FolderScanner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body launched for [MapItemsViewModel], built as `(viewModel, null, kind)`: the view
 * model, no continuation yet and the step to run.
 *
 * Step 18 loads the map items tree: the root group's folders and files are read from storage
 * (with sub-folders), then, on the main thread, the item shown last is selected again
 * ([MapItemsCoroutine2] step 0, which also clears the finished loadJob).
 */
class MapItemsTreeTask(
    private val viewModel: MapItemsViewModel,
    continuation: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            18 -> {
                FolderScanner.collectFilesRecursive(viewModel.rootGroup)
                withContext(Dispatchers.Main) {
                    MapItemsCoroutine2(viewModel, 0).invoke(this)
                }
            }
            else -> throw IllegalStateException("MapItemsTreeTask: no step $kind")
        }
    }
}
