package app.files

import android.os.FileObserver
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import watch.FileWatchListener
import java.io.File

/**
 * Helper class for files watching.
 */
class FileWatcher(root: File) : FileObserver(root.absolutePath) {

    /** List of all registered listeners for received events filtering. */
    private val listeners = ArrayList<Pair<File, FileWatchListener>>()

    /** Base folder that is watched. */
    private val root = root

    /** Flag if watching is currently active. */
    private var watching = false

    @Synchronized
    fun addListener(watchedFile: File, listener: FileWatchListener, start: Boolean) {
        // drop all entries registered for this file and listener
        listeners.removeAll { it.first == watchedFile && it.second == listener }
        // and register the pair once
        listeners.add(Pair(watchedFile, listener))

        // refresh requested
        if (start) {
            // With an empty list this stops watching rather than starting it.
            refresh()
        }
    }

    /**
     * Removes [listener] registered for [watchedFile] and stops watching when no listener is left.
     */
    @Synchronized
    fun removeListener(watchedFile: File, listener: FileWatchListener) {
        listeners.removeAll { it.first == watchedFile && it.second == listener }
        refresh()
    }

    /** Whether any listener is still registered on this root. */
    @Synchronized
    fun hasListeners(): Boolean = listeners.isNotEmpty()

    /**
     * Start or stop watching of current root and files in it.
     */
    fun refresh() {
        logD("refresh(), observing: $root : $watching, fileObservers: ${listeners.size}", LogCategory.CORE)

        // check state
        if (listeners.isNotEmpty()) {
            if (!watching) {
                // start file monitoring
                logD("refresh(), start watching at: $root", LogCategory.CORE)
                startWatching()
                // The flag keeps startWatching from running twice and lets stopWatching run only
                // after a start.
                watching = true
            }
        } else {
            if (watching) {
                // stop file monitoring
                logD("refresh(), stop watching at: $root", LogCategory.CORE)
                stopWatching()
                watching = false
            }
        }
    }

    /**
     * The path is relative to the watched root and may be null; events without a path reach no
     * listener.
     */
    @Synchronized
    override fun onEvent(event: Int, path: String?) {
        // clean event from additional bits
        val eventClean = event and FileObserver.ALL_EVENTS

        // check path, which may be null
        if (path != null) {
            // notify all listeners
            for (entry in listeners) {
                val listener = entry.second

                // check if has defined wanted event
                if (eventClean in listener.watchIds) {
                    // construct absolute file for the relative path of FileObserver
                    val file = File(root, path)
                    // An entry registered for the root itself matches every changed path under it;
                    // any other entry matches only its exact file.
                    if (entry.first == root) {
                        // if requested file has been the same as our root
                        listener.onFileChanged(file)
                    } else if (entry.first == file) {
                        // if requested file matched with changed file
                        listener.onFileChanged(file)
                    }
                }
            }
        }
    }
}
