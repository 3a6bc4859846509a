package com.dradenia.locus.features.tasksQueue.actions

import androidx.documentfile.provider.DocumentFile
import app.file.StorageFile

/** Filesystem path of the file ([StorageFile.getPath2]), null when it has none. */
internal val StorageFile.path: String?
    get() = getPath2()

/** Folder that holds the file ([StorageFile.getParent]), null when there is none. */
internal val StorageFile.parent: StorageFile?
    get() = getParent()

/** The file's name without its extension, as [StorageFile.getMimeType] gives it ("a.zip" gives "a"). */
internal val StorageFile.mimeType: String
    get() = getMimeType()

/** True for a folder. */
internal val DocumentFile.isFolder: Boolean
    get() = isDirectory

/** True when the document tells its own size: a file; a folder's size is that of its content. */
internal fun DocumentFile.hasSize(): Boolean = isFile

/** Size in bytes ([DocumentFile.length]). */
internal val DocumentFile.length: Long
    get() = length()
