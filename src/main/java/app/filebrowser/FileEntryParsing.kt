package app.filebrowser

import app.common.AppUtils
import app.filebrowser.model.FileEntry

/**
 * The file entry stored in this text as JSON (FileEntry.toJson), or null when the text is not a
 * JSON object.
 */
fun String.parseFileItem(): FileEntry? = AppUtils.parseFileItem(this)
