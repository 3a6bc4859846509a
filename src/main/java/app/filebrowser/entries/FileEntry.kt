package app.filebrowser.entries

import ui.path.PathItem

/**
 * Label of the file browser's path bar that stands for one storage entry: its id and title are
 * the entry's, and [file] is the entry that the browser opens when the label is tapped.
 * [entryHistory] holds the labels of the entry's ancestors, outermost first.
 */
class FileEntry(
    @JvmField val file: app.filebrowser.model.FileEntry,
    entryHistory: ArrayList<PathItem>,
) : PathItem(file.id, file.title, entryHistory, false)
