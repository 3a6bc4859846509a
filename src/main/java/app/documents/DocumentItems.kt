@file:JvmName("DocumentItems")

package app.documents

import app.file.StorageFile
import app.filebrowser.model.FileEntry

/**
 * Entry of the device's own storage (storage 0) for this file or folder, as the file browser
 * lists it: its id is the document URI (a "file://" URI or a content URI, both of which
 * FileEntry.resolveFilePath reads back), its title the name and its parent id the URI of the
 * parent folder ("" for a root). Size, time and MIME type come from the document (-1 / "" when
 * unknown, as FileEntry starts them); a folder has no size.
 */
fun StorageFile.documentToItem(): FileEntry {
    val entry = FileEntry(0, null)
    entry.id = uri.toString()
    entry.title = name
    entry.parentId = getParent()?.uri?.toString() ?: ""
    entry.isDirectory = document.isDirectory
    if (document.exists()) {
        entry.length = if (entry.isDirectory) -1L else document.length()
        entry.lastModified = document.lastModified()
    }
    entry.mimeType = document.type ?: ""
    return entry
}
