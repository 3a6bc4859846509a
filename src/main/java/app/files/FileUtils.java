package app.files;

import android.os.FileObserver;

import java.io.File;
import java.util.HashMap;

import watch.FileWatchListener;

/**
 * Shared settings of the file watching done for imported map items (FileCacheWatcher,
 * WatchFileTask).
 */
public final class FileUtils {

    /**
     * FileObserver events after which a watched data file is read again: the file was written
     * and closed (CLOSE_WRITE), or another file was moved over it (MOVED_TO). Plain MODIFY events
     * are not wanted, as they arrive many times while a file is still being written.
     */
    public static final Integer[] watchIds = {FileObserver.CLOSE_WRITE, FileObserver.MOVED_TO};

    /** One watcher per watched folder, shared by all files watched in it. */
    private static final HashMap<File, FileWatcher> watchers = new HashMap<>();

    private FileUtils() {
    }

    /**
     * The watcher of folder dir, created on first use; files in dir are watched by adding their
     * listener to it (FileWatcher.addListener).
     */
    public static synchronized FileWatcher getWatcher(File dir) {
        FileWatcher watcher = watchers.get(dir);
        if (watcher == null) {
            watcher = new FileWatcher(dir);
            watchers.put(dir, watcher);
        }
        return watcher;
    }

    /**
     * Stops watching file for listener. The folder's watcher stops once no listener is left, and
     * is then dropped, so the next getWatcher builds a fresh one.
     */
    public static synchronized void removeWatcher(File file, FileWatchListener listener) {
        File dir = file.getParentFile();
        if (dir == null) {
            return;
        }
        FileWatcher watcher = watchers.get(dir);
        if (watcher == null) {
            return;
        }
        watcher.removeListener(file, listener);
        if (!watcher.hasListeners()) {
            watchers.remove(dir);
        }
    }
}
