package app.pathutils

import app.filebrowser.model.FileEntry
import ui.path.PathItem
import app.filebrowser.entries.FileEntry as FileEntryLabel

/**
 * Labels of the file browser's path bar for storage entries.
 */
object PathItems {

    /**
     * The label of [entry] with the labels of its ancestors (outermost first, as
     * [FileEntry.buildParents] gives them) as its history, so the path bar shows the whole path
     * and each label opens its own entry.
     */
    @JvmStatic
    fun fromEntry(entry: FileEntry): PathItem {
        val history = ArrayList<PathItem>()
        for (parent in entry.buildParents()) {
            history.add(FileEntryLabel(parent as FileEntry, ArrayList()))
        }
        return FileEntryLabel(entry, history)
    }
}
