/*
 * Runs one of two background jobs chosen by constructor: the first downloads each missing
 * elevation area and then computes altitudes, delivering the outcome to an ElevationCallback; the
 * second writes a point through a WaypointUpdater and reports back to its listener. visit does the
 * work first, and finish then reports the result, reading the success flag that visit left. The
 * three Object fields are shared slots whose types depend on mode, so every access casts them.
 */
package app.dialog2;

import app.dialog.BaseDrawerActivity;
import app.dispatch13.HgtDownloadCallback;
import app.geo.intent.PointUpdateListener;
import app.geo.intent.WaypointUpdater;
import app.geocaching2.GeocachingUtils;
import app.progress.ProgressDialogFragment;
import app.progress.TaskContext;
import app.server.ServerRequests;
import app.toast.Toaster;

import config.ConfigFactory;

import elevation2.ElevationProcessor;
import elevation2.ElevationTask;
import elevation2.HgtFileArea;

import geometry.model.TreeVisitor;

import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import java.util.ArrayList;

/**
 * Background task with two modes: downloads missing elevation files, then computes
 * missing altitudes and returns result by callback; or updates a point in the database
 * and notifies its listener.
 *
 */
public final class ElevationDownloadTask extends TreeVisitor {

    /**
     * 0 for the download job, 1 for the point update; selects every switch below.
     */
    public final int mode;
    /**
     * Holds the ElevationProcessor in mode 0 and the Point in mode 1.
     */
    public final Object altitudes;
    /**
     * Holds the BaseDrawerActivity in mode 0 and the String passed to updateInDatabase in mode 1.
     */
    public final Object context;
    /**
     * Holds the ElevationCallback in mode 0 and the WaypointUpdater in mode 1.
     */
    public final Object dialog;

    /**
     * Starts true for downloads, so the loop runs until something clears it, and false for updates
     * until visit stores the database result.
     */
    public boolean success;

    public ElevationDownloadTask(ElevationProcessor altitudes, BaseDrawerActivity context, ElevationCallback dialog) {
        super(4);
        this.mode = 0;
        this.altitudes = altitudes;
        this.context = context;
        this.dialog = dialog;
        this.success = true;
    }

    public ElevationDownloadTask(WaypointUpdater dialog, Point altitudes, String context) {
        super(4);
        this.mode = 1;
        this.dialog = dialog;
        this.altitudes = altitudes;
        this.context = context;
        this.success = false;
    }

    @Override
    public final void visit(TaskContext taskContext) {
        Object altitudes = this.altitudes;
        switch (this.mode) {
            case 0:
                ArrayList<HgtFileArea> arrayList = ((ElevationProcessor) altitudes).validAreas;
                int size = arrayList.size();
                int i2 = 0;
                // Downloads one area per step and stops before the next one once success is false;
                // the progress value is the index, so with 3 areas it reports 0, 1 and 2.
                while (i2 < size && this.success) {
                    taskContext.setProgress(i2);
                    ServerRequests.downloadHgt(arrayList.get(i2), new HgtDownloadCallback(this, 8));
                    i2++;
                }
                return;
            default:
                WaypointUpdater updater = (WaypointUpdater) dialog;
                Point point = (Point) altitudes;
                // The update result becomes success, which finish hands to the listener.
                this.success = updater.updateInDatabase((String) context, point);
        }
    }

    @Override
    public CharSequence getLabel() {
        switch (mode) {
            case 0:
                return ((BaseDrawerActivity) context).getString(R.string.downloading);
            default:
                return super.getLabel();
        }
    }

    @Override
    public boolean isSelectable() {
        switch (mode) {
            case 0:
                return false;
            default:
                return super.isSelectable();
        }
    }

    @Override
    public int getPriority() {
        switch (mode) {
            case 0:
                // The area count, the same count the download loop steps through.
                return ((ElevationProcessor) altitudes).validAreas.size();
            default:
                return super.getPriority();
        }
    }

    @Override
    public final void finish() {

        switch (mode) {
            case 0:
                final ElevationCallback configFactory = (ElevationCallback) dialog;

                if (success) {
                    Toaster.showShort(Toaster.INSTANCE, R.string.download_complete);
                    // process elevation
                    final BaseDrawerActivity baseActivity = (BaseDrawerActivity) context;
                    final ElevationProcessor elevationProcessor = (ElevationProcessor) altitudes;

                    baseActivity.getClass();
                    elevationProcessor.getClass();
                    configFactory.getClass();
                    // Fewer than 100 locations are computed here and delivered at once; 100 or
                    // more run as an ElevationTask inside a progress dialog.
                    if (elevationProcessor.locations.length < 100) {
                        configFactory.deliverResult(elevationProcessor.processElevations2(null));
                    } else {
                        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
                        progressDialogFragment.setProgressSource(new ElevationTask(elevationProcessor, configFactory));
                        GeocachingUtils.showFragment(baseActivity, progressDialogFragment, "DIALOG_TAG_COMPUTE_ALTITUDE");
                    }
                } else {
                    // A failed download delivers false without computing anything.
                    configFactory.deliverResult(false);
                }

                break;
            default:
                WaypointUpdater updater = (WaypointUpdater) dialog;
                PointUpdateListener pointUpdateListener = updater.listener;
                // With no listener the result is dropped.
                if (pointUpdateListener != null) {
                    boolean c = this.success;
                    Point point = (Point) altitudes;

                    pointUpdateListener.onPointUpdated(point, c);
                }
        }
    }
}
