package app.map.style

import com.dradenia.kmp.logger.logW
import com.dradenia.kmp.logger.Logger
import java.io.File

/**
 * Helper class for collecting problems related to files.
 */
class FileProblemCollector {

    /**
     * List of all problems related to files.
     */
    private val problems = ArrayList<FileKey>()

    /**
     * Add this file with message to list. This call ensures that there is only
     * one problem related to file at a time.
     *
     * @param file     file having problem
     * @param message  related message
     */
    fun addProblem(file: File, message: String) {
        // Logged on every call, even when the file already has a problem and nothing is added.
        Logger.w("addProblem($file, $message)")
        for (problem in problems) {
            // Canonical paths make different File objects for the same file count as one.
            // Resolving them can throw IOException.
            if (problem.file.canonicalPath == file.canonicalPath) {
                // problem for this file already exists
                return
            }
        }

        problems.add(FileKey(file, message))
    }

    companion object {

        /**
         * Instance of this collector.
         */
        @JvmField
        var instance: FileProblemCollector? = null

        /**
         * Object for synchronization.
         */
        @JvmField
        val lock = Any()
    }
}
