package app.entries

import app.common.AppUtils
import app.filebrowser.model.FileEntry

/**
 * The file entry this JSON text holds (as FileEntry.toJson writes it, e.g. a file browser
 * request's "sourceLocalRoot"); null when the text is no such entry.
 */
fun String.toFileEntry(): FileEntry? = AppUtils.parseFileItem(this)
