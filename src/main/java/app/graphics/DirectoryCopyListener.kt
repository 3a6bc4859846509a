package app.graphics

import app.file.StorageFile
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Listener of a whole-directory copy (MapThemes copies a document-tree theme into its cache
 * directory): every file is copied, and each copy is logged.
 */
class DirectoryCopyListener : TransferCallback() {

    override fun onFileVisit(targetDir: StorageFile, source: StorageFile): Boolean = true

    override fun onFileProgress(source: StorageFile, copy: StorageFile) {
        if (LogCategory.CORE.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.buildTag(LogCategory.CORE, null),
                "copied $source to $copy", null
            )
        }
    }
}
