package app.cache

import app.context.getApp
import java.io.File

/**
 * The files in the app's cache directories (the internal one and the one on the external
 * storage): data the app can build again, which the out-of-memory page offers to delete.
 */
object CacheFiles {

    private fun roots(): List<File> {
        val app = getApp()
        return listOfNotNull(app.cacheDir, app.externalCacheDir)
    }

    /** All files under the cache directories (directories themselves are not listed). */
    fun list(): List<File> =
        roots().flatMap { root -> root.walkTopDown().filter { it.isFile }.toList() }

    /** Deletes everything inside the cache directories; the directories themselves stay. */
    fun clear() {
        for (root in roots()) {
            root.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
