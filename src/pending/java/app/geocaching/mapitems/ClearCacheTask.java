package app.geocaching.mapitems;

import com.google.android.gms.internal.ads.bn0_2;

import app.recording.LocalTrackRecorder;

import app.directory.DirectoryUtils;

import app.overlay.OverlayGroup;

import java.io.File;

/**
 * Handle task to update data files.
 */
public final class ClearCacheTask extends LocalTrackRecorder {

    /**
     * callback.b must implement TrackCallback, or saveArchive fails on the cast.
     */
    public final bn0_2 callback;

    public final boolean clearCache;

    public final File file;

    public ClearCacheTask(bn0_2 callback, boolean clearCache, File file) {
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
        ((TrackCallback) callback.b).accept(group);
    }
}
