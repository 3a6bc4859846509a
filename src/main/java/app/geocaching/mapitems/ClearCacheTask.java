package app.geocaching.mapitems;

import app.recording.LocalTrackRecorder;

import app.directory.DirectoryUtils;

import app.overlay.OverlayGroup;

import java.io.File;

/**
 * Handle task to update data files.
 */
public final class ClearCacheTask extends LocalTrackRecorder {

    /**
     * Receives the parsed group in saveArchive, instead of the map items.
     */
    public final TrackCallback callback;

    public final boolean clearCache;

    public final File file;

    public ClearCacheTask(TrackCallback callback, boolean clearCache, File file) {
        super(true);
        this.callback = callback;
        this.clearCache = clearCache;
        this.file = file;
    }

    /**
     * When data are parsed, just use them as they are.
     */
    @Override
    public void saveArchive(String path, OverlayGroup group) {
        // The directory check runs only when clearCache is set, and always before the group is
        // handed over.
        if (clearCache) {
            DirectoryUtils.isFileInDirectories(file);
        }
        callback.accept(group);
    }
}
