@file:JvmName("FileEntries")

package files

import android.net.Uri
import app.filebrowser.model.FileEntry
import java.io.File

/**
 * Entry of the device's own storage (storage 0) for this file or folder: its id is the file's
 * "file://" URI (what FileEntry.resolveFilePath reads back), its title the file name, and its
 * parent id the URI of the parent folder ("" for a root). Size and time are read from the file
 * system (-1 when unknown, as FileEntry starts them).
 */
fun File.toTypeItem(): FileEntry {
    val entry = FileEntry(0, null)
    entry.id = Uri.fromFile(this).toString()
    entry.title = name
    entry.parentId = parentFile?.let { Uri.fromFile(it).toString() } ?: ""
    entry.isDirectory = isDirectory
    if (exists()) {
        entry.length = if (isDirectory) -1L else length()
        entry.lastModified = lastModified()
    }
    return entry
}
