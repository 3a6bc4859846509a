package files

import app.file.FileUtils
import app.file.StorageFile

/**
 * Deletes this file or directory and reports no error, only whether it is gone; with [recursive]
 * a directory goes with all its content (see [FileUtils.deleteQuietly]).
 */
fun StorageFile.deleteQuietly2(recursive: Boolean = true): Boolean =
    FileUtils.deleteQuietly(this, recursive)
