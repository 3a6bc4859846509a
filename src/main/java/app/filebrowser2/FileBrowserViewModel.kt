package app.filebrowser2

import androidx.lifecycle.viewModelScope
import app.dialog.EventViewModel
import app.dialog.StringTools
import app.filebrowser.model.FileEntry
import app.filebrowser.model.StorageProvider
import app.form.UiStateHolder
import app.form.showLoading
import com.dradenia.kmp.logger.LogCategory
import app.logging.LogCategories
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * View model for file browser.
 *
 * Maintains a history of visited folders and state of the current folder.
 */
class FileBrowserViewModel : EventViewModel() {

    /** The currently loaded or loading folder. */
    val entries = UiStateHolder()

    /** History of folders that have been visited. */
    val history = ArrayList<Folder>()

    var loadJob: Job? = null
    /**
     * Cancelled and replaced on each browseTo, so an earlier listing still in flight is told to
     * stop before the next one starts.
     */
    var browseJob: Job? = null

    val events = UiStateHolder()

    /**
     * Browses the file system to the selected [targetEntry].
     *
     * @param factory File system to browse.
     * @param targetEntry Entry to browse to.
     */
    fun browseTo(factory: StorageProvider, targetEntry: FileEntry?) {
        val category = LogCategories.fileManager
        if (category.level.priority <= 3) {
            (Logger.current ?: LoggerDefault).debug(
                Logger.createTag(category, null),
                "browseTo($factory, $targetEntry)",
                null
            )
        }
        entries.showLoading()
        browseJob?.cancel()
        browseJob = viewModelScope.launch {
            // A freshly listed folder has no saved scroll state; only folders stored in history
            // carry one.
            val folder = withContext(Dispatchers.IO) {
                Folder(factory.getEntryAt(targetEntry, Int.MAX_VALUE), null)
            }
            entries.setSuccess(folder)
        }
    }

    /**
     * Navigates one level up, and return true if the navigation was possible.
     * If the navigation is not possible, returns false and the caller has to do
     * something else.
     * @return Returns whether we were able to navigate up in the hierarchy.
     */
    fun goBack(): Boolean {
        if (history.isNotEmpty()) {
            // History works as a stack: the folder pushed last by the fragment's browseTo is
            // restored first.
            val entry = history.removeAt(history.lastIndex)
            val category = LogCategories.fileManager
            if (category.level.priority <= 3) {
                (Logger.current ?: LoggerDefault).debug(
                    Logger.createTag(category, null),
                    "onBackPressed(), moving back in history",
                    null
                )
            }
            // The stored folder is posted as it was, without listing it again.
            entries.setSuccess(entry)
            return true
        }
        // With empty history the fragment closes the browser instead.
        return false
    }

    companion object {

        val DEBOUNCE_MILLIS: Duration = 500.milliseconds

        /** Recursively filters and loads matching files of folders and their child entries. */
        fun filterEntries(
            factory: StorageProvider,
            all: List<FileEntry>,
            extensions: List<String>
        ): ArrayList<FileEntry> {
            val buffer = ArrayList<FileEntry>()
            entries@ for (entry in all) {
                // A directory is kept only by descending into it, and only when some filter is a
                // path under it.
                if (entry.isDirectory && extensions.isNotEmpty()) {
                    // if we have folder of which child is one of valid
                    // filters, load its content
                    for (extension in extensions) {
                        // E.g. folder path "maps" with filter "maps/a.gpx": the folder is listed
                        // and "a.gpx" is applied to its children.
                        if (extension.startsWith(entry.resolvePath() + "/")) {
                            val subEntries = factory.getEntryAt(entry, Int.MAX_VALUE).entries as List<FileEntry>?
                            // A folder with null children adds nothing, but it is still skipped by
                            // the continue below.
                            if (subEntries != null) {
                                // remove parent folder path from the filters
                                val subFiles = extensions
                                    .filter { it.startsWith(entry.resolvePath() + "/") }
                                    .map { it.substringAfter("/", it) }
                                buffer.addAll(filterEntries(factory, subEntries, subFiles))
                            }
                            continue@entries
                        }
                    }
                }

                // A file is added when any filter is "*" or matches its extension. With no filters
                // nothing is added.
                if (!entry.isDirectory && extensions.isNotEmpty()) {
                    for (extension in extensions) {
                        if (extension != "*" &&
                            !StringTools.endsWithExtension(".", extension, entry.resolvePath(), true)
                        ) {
                            continue
                        }
                        buffer.add(entry)
                        // Stop at the first matching filter so the file is added only once.
                        break
                    }
                }
            }

            return buffer
        }
    }
}
