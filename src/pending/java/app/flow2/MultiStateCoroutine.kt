package app.flow2

import app.file.FileUtils
import app.file.StorageFile
import app.filebrowser.model.FileEntry
import app.geocaching.mapitems.MapItemsViewModel
import app.importer.FileImporter
import app.mapimport.FileImportSource
import app.overlay.OverlayGroup
import app.recording.LocalTrackRecorder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import entries.FolderEntry
import entries.FolderScanner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine bodies launched on background dispatchers, each built with its values, no
 * continuation yet (null) and the step to run:
 *
 * - 13 `(filePath, viewModel, selectedItem, leaf, null, 13)`: reads the map items file of the
 *   selected leaf for its preview (without showing it on the map), then publishes the item again.
 * - 14 `(entries, viewModel, group, null, 14)`: copies the files picked in the file browser into
 *   the map items group, rescans the group and publishes the current item again.
 */
class MultiStateCoroutine(
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    continuation: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    constructor(arg1: Any?, arg2: Any?, arg3: Any?, continuation: Any?, kind: Int) :
            this(arg1, arg2, arg3, null, continuation, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            13 -> loadPreview(
                arg1 as String, arg2 as MapItemsViewModel,
                arg3 as entries.ItemEntry, arg4 as entries.FileEntry
            )
            14 -> importEntries(
                @Suppress("UNCHECKED_CAST") (arg1 as Array<FileEntry>),
                arg2 as MapItemsViewModel, arg3 as FolderEntry
            )
            else -> throw IllegalStateException("MultiStateCoroutine: no step $kind")
        }
    }

    private suspend fun loadPreview(
        filePath: String,
        viewModel: MapItemsViewModel,
        selectedItem: entries.ItemEntry,
        leaf: entries.FileEntry
    ) {
        var content: OverlayGroup? = null
        val source = FileImportSource().apply {
            selectFiles(arrayOf(filePath))
            hidden = true
        }
        // the content is kept for the preview only, it is not added to the map items
        val recorder = object : LocalTrackRecorder(false) {
            override fun saveArchive(path: String?, group: OverlayGroup?) {
                if (group != null) {
                    content = group
                }
            }
        }
        FileImporter.dispatchContent(source, recorder, null, true)
        leaf.geoData = content
        leaf.isLoaded = true
        withContext(Dispatchers.Main) {
            viewModel.mapItemsJob = null
            viewModel.loadingState.value = false
            // a later selection publishes its own item
            if (viewModel.currentItem === selectedItem) {
                viewModel.mapItemLive.setSuccess(selectedItem)
            }
        }
    }

    private suspend fun importEntries(
        entries: Array<FileEntry>,
        viewModel: MapItemsViewModel,
        group: FolderEntry
    ) {
        val target = group.file
        for (entry in entries) {
            // only files of the device's own storage can be copied here
            if (entry.storageId != 0 || entry.isDirectory) {
                logWarning("importEntries(), skipped entry: ${entry.id}")
                continue
            }
            try {
                val sourceFile = StorageFile(entry.id)
                val name = sourceFile.name ?: entry.title ?: continue
                val outFile = target.findByName(name)
                    ?: target.createFile2("application/octet-stream", name)
                if (outFile == null) {
                    logWarning("importEntries(), unable to create '$name' in $target")
                    continue
                }
                FileUtils.copyFile(sourceFile, outFile, 8)
            } catch (e: Exception) {
                logWarning("importEntries(), copy of ${entry.id} failed: $e")
            }
        }
        FolderScanner.collectFilesRecursive(group)
        withContext(Dispatchers.Main) {
            viewModel.loadJob = null
            viewModel.eventChannel3.trySend(Unit)
            viewModel.mapItemLive.setSuccess(viewModel.currentItem)
        }
    }

    private fun logWarning(message: String) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null), message, null)
        }
    }
}
