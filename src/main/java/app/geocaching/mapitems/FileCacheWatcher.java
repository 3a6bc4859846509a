/*
 * Forwards change notifications for the ids in FileUtils.watchIds to a FileCache built around a
 * FileAction for the given file, which handles each changed file.
 */
package app.geocaching.mapitems;

import app.map.codec.FileAction;

import app.files.FileUtils;
import watch.FileWatchListener;

import filecache.FileCache;

import java.io.File;

public final class FileCacheWatcher implements FileWatchListener {

    public final FileCache cache;

    public FileCacheWatcher(File file) {
        this.cache = new FileCache(250L, new FileAction(1, file));
    }

    @Override
    public Integer[] getWatchIds() {
        return FileUtils.watchIds;
    }

    @Override
    public void onFileChanged(File file) {
        cache.process(file);
    }
}
