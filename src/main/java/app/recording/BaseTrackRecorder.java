/*
 * Abstract importer stage that takes points and tracks from the base importer, resets their flags
 * and hands them to the subclass writers, reporting progress to an optional listener. At import
 * start it moves or fits the map to the collected bounds. It then either returns home and finishes
 * the current activity or dismisses it, repaints the map and schedules a listener dispatch.
 * settings is read without a null check by the track, start and end callbacks, so it must be
 * assigned before they run.
 */
package app.recording;

import android.app.Activity;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import animation.FitLocationsAction;
import animation.MoveToLocationAction;
import app.map.action.QueueMode;

import app.map.action.MapContent;

import app.locus.util2.LocusUtils;

import bounds.CoordType;
import bounds.MapBuilder;

import app.launcher.HomeLauncher;

import app.ui4.ViewUtils;
import app.ui4.DismissCallback;

import app.importer2.BaseImporter;

import app.context.AppContextHolder;
import app.context.ResourceUtils;

import app.mapimport.ImportSource;
import app.mapimport.FileImportSource;
import app.mapimport.ViewMode;

import app.dratatra.ImportListener;

import app.importer.DataImportAnalyzer;

import app.base2.MainActivityBase;

import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.MessageType;

import app.draw.DispatchCallable;

import app.connectivity.StringUtils;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

public abstract class BaseTrackRecorder extends BaseImporter {
    public ImportListener listener;
    public ImportSource settings;

    @Override
    public void addPointCache(Point point) {
        // Cached points always go through storePoint with -1 and false, leaving their meaning to
        // writePoint.
        storePoint(point, -1, false);
    }

    @Override
    public final void addTrackCache(Track track) {
        if (this.settings.hasTracks) {
            // J0 is raised only when settings report tracks, while Z is cleared on every track
            // before it is written.
            track.J0 = true;
        }
        track.Z = false;
        writeTrack(track);
        ImportListener importListener = this.listener;
        if (importListener != null) {
            // The listener receives the shared statistics after each written track, through
            // onImportStarted.
            importListener.onImportStarted(this.statistics);
        }
    }

    @Override
    public void onImportStart() {
        boolean shouldRecenter = false;
        Activity activity = AppContextHolder.getCurrentActivity();
        if (this.mapBounds != null) {
            Location location = LocusUtils.getMapState().locationHolder.getLastLocation();
            MapBuilder mapBounds = this.mapBounds;
            // Single-point bounds move the map to their center. Otherwise, valid bounds are fitted
            // only when the last location lies outside them; for example, bounds lat 10..20 with
            // location lat 25 queue a fit.
            if (mapBounds.isSinglePoint()) {
                LocusUtils.getMapState().enqueueAction(new MoveToLocationAction(mapBounds.getCenter(), null, null, 6), QueueMode.FORCE_CLEAR_QUEUE);
            } else if (mapBounds.valid) {
                double lat = location.Z;
                double lon = location.E0;
                if (!(mapBounds.valid && (lat >= mapBounds.minY) && (lat <= mapBounds.maxY) && (lon >= mapBounds.minX) && (lon <= mapBounds.maxX))) {
                    LocusUtils.getMapState().enqueueAction(new FitLocationsAction(mapBounds.getCorners()), QueueMode.FORCE_CLEAR_QUEUE);
                }
            }
            // shouldRecenter is set whenever bounds exist, even when no map action was queued.
            shouldRecenter = true;
        }
        // When the current activity is the main activity, no home navigation or finish happens.
        if (activity instanceof MainActivityBase) {
            shouldRecenter = false;
        }
        // Non-optional imports with bounds go home and finish the activity. Otherwise, a
        // non-hidden import dismisses an activity that implements DismissCallback.
        if (!this.settings.optional && shouldRecenter) {
            HomeLauncher.callToHome(activity);
            if (activity != null) {
                activity.finish();
            }
        } else if (!this.settings.hidden && (activity instanceof DismissCallback)) {
            ((DismissCallback) activity).onDismiss2();
        }
        // Falls back to the global map state when no MapContent instance is current.
        MapContent mapContent = MapContent.currentInstance;
        if (mapContent == null) {
            mapContent = LocusUtils.getMapState();
        }
        mapContent.repaintView();
        if (this.listener != null) {
            ViewUtils.runOnMainThreadDelayed(0, new DispatchCallable(this, 27));
        }

    }

    @Override
    public void onImportEnd() {
        if (this.settings.viewMode == ViewMode.VIEW_AND_CENTER) {
            // Only view-and-center mode replaces mapBounds with a fresh spherical builder; other
            // modes keep the existing bounds.
            this.mapBounds = new MapBuilder(CoordType.SPHERICAL);
        }
        this.importMode = this.settings.fillMode;
    }

    @Override
    public final void onInnerFileStart2(String str, String str2, DataImportAnalyzer dataImportAnalyzer) {
        boolean z = false;
        // Buffering turns on only for file sources with a non-empty name, an analyzer, selectable
        // settings and importable data. Every other case turns it off before the base class sees
        // the file.
        if ((this.settings instanceof FileImportSource) && StringUtils.isNotEmpty(str) && dataImportAnalyzer != null) {
            if (this.settings.selectable && dataImportAnalyzer.hasImportableData()) {
                z = true;
            }
            this.bufferMode = z;
        } else {
            this.bufferMode = false;
        }
        super.onInnerFileStart2(str, str2, dataImportAnalyzer);
    }

    public final boolean storePoint(Point point, long j, boolean z) {
        if (point == null) {
            LogCategory category = LogCategory.DEFAULT;
            // The warning is logged only when the default category's minimum level is 5 or lower.
            if (category.config.minLevel <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.createTag(category, null), "trying to store empty point!", null);
            }
            return false;
        }
        point.Z = false;
        // A negative result from writePoint counts as a failed write: a short warning toast names
        // the point, and the statistics stay untouched.
        if (writePoint(point, j, z) < 0) {
            String stringFormat = ResourceUtils.getStringFormat(new Object[]{point.b}, R.string.problem_with_X);
            ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
            toast.text = stringFormat;
            toast.show(0L);
            return false;
        }
        // Statistics change only after a successful write, and then the listener is told through
        // onImportFinished.
        updateStatistics(point);
        ImportListener importListener = this.listener;
        if (importListener != null) {
            importListener.onImportFinished(this.statistics);
        }
        return true;
    }

    public abstract long writePoint(Point point, long j, boolean z);

    public abstract void writeTrack(Track track);
}
