/*
 * Loads a data file's content as a LocalTrackRecorder and keeps the file under watch for changes.
 * When import starts, it posts a DeferredFactory for the parent BackgroundTask to the main thread.
 * It then registers a FileCacheWatcher on the file's parent directory and moves the archive's
 * watcher record from the old file to this one. Each saved group goes into MapItemCache, and a
 * group with exactly one qualifying track also opens a track session.
 */
package app.geocaching.mapitems;

import app.ads.AppHelpers;

import app.warn.WarnLog;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.ui4.ViewUtils;

import app.values.Pair2;

import app.recording.LocalTrackRecorder;

import app.ui5.DeferredFactory;

import app.util7.AppUtils;
import app.files.FileUtils;
import app.files.FileWatcher;

import java.io.File;

import locus.api.objects.geoData.Track;

import app.overlay.MapItem;
import app.overlay.OverlayGroup;

import app.map.draw.RenderUtils;

import app.mapitems.MapItemCache;

import app.trackedit.TrackSessions;

import app.device2.ActionHandler;

/**
 * Handle task to update data files.
 */
public final class WatchFileTask extends LocalTrackRecorder {

    public final BackgroundTask parent;

    public final File watchedFile;

    public WatchFileTask(BackgroundTask parent, File watchedFile) {
        super(true);
        this.parent = parent;
        this.watchedFile = watchedFile;
    }

    @Override
    public void onImportStart() {
        // The superclass runs first; the archive field read below is inherited from it.
        super.onImportStart();

        // transfer data into UI thread (or at least delay)
        ViewUtils.runOnMainThreadDelayed(0L, new DeferredFactory(parent, 4));

        // register file change
        File file = watchedFile;
        MapItem archive = this.archive;
        FileCacheWatcher fc = new FileCacheWatcher(file);
        File parentFile = file.getParentFile();
        // Without a parent directory, no listener is registered and a warning is logged, but the
        // new watcher is still stored on the archive below.
        if (parentFile == null) {
            LogCategory category = LogCategory.DEFAULT;
            if (category.minPriority.getValue() <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                String tag = Logger.createTag(category, null);
                WarnLog.appendAndLog(new StringBuilder("startWatchFile(").append(file).append(", ").append(FileUtils.watchIds),
                        "), unable to detect parent", logger, tag, null);
            }
        } else {
            FileWatcher watcher = FileUtils.getWatcher(parentFile);
            watcher.addListener(file, fc, true);
        }

        // remove old watcher and save new
        File oldFile = archive.cacheFile;
        FileCacheWatcher oldWatcher = archive.cacheWriter;
        // The old watcher is removed only after the new one is registered, and only when both the
        // old file and the old watcher were recorded.
        if (oldFile != null && oldWatcher != null) {
            FileUtils.removeWatcher(oldFile, oldWatcher);
        }
        archive.cacheFile = file;
        archive.cacheWriter = fc;
    }

    @Override
    public void saveArchive(String path, OverlayGroup group) {
        // check if archive contains only one track
        if (RenderUtils.collectSpatial(group).trackCount == 1) {
            Track track = (Track) RenderUtils.tracks(group).get(0);
            if (!track.L0.k() &&
                    AppUtils.getMissingFilesMessageForList(track.G0) == null) {
                AppHelpers.setTrackTag(3, track);
                TrackSessions.createTrackSession(track, new ActionHandler(27));
            }
        }

        // update content
        MapItemCache.addItem(path, group);
    }
}
