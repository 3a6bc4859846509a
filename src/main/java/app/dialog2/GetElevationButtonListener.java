/*
 * Handles the buttons of GetElevationDialog by mode: 0 logs an analytics event and cancels, 1 and
 * any mode above 2 only cancel, and 2 starts the elevation work. Mode 2 either downloads missing
 * areas first, through ElevationDownloadTask in a progress dialog, or computes altitudes straight
 * away; each branch ends by delivering to, or running with, the dialog's resultHandler. Every mode
 * returns true.
 */
package app.dialog2;

import app.activity2.BaseActivity;
import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import app.geocaching2.GeocachingUtils;
import app.network.NetworkSnapshots;
import app.progress.ProgressDialogFragment;
import app.toast.Toaster;

import config.ConfigFactory;

import elevation2.ElevationProcessor;
import elevation2.ElevationTask;

import weltatra.android.locus.R;

import app.settings.AppSettings;

public final class GetElevationButtonListener implements OnDialogButtonClick {

    public final int mode;

    public final GetElevationDialog fragment;

    public GetElevationButtonListener(GetElevationDialog fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final boolean onClick(AppDialog appDialog, int i) {
        int mode = this.mode;
        GetElevationDialog dialogFragment2 = this.fragment;
        switch (mode) {
            case 0:
                // This mode is wired to the update-version button shown to non-premium users, and
                // it cancels right after the event is logged.
                app.analytics.AnalyticsLogger.logEvent("get_elevation_fill", null);
                dialogFragment2.resultHandler.cancel();
                return true;
            case 1:
                dialogFragment2.resultHandler.cancel();
                return true;
            case 2:
                // Emptiness is judged from a new ElevationProcessor built on missingItems, while
                // the work below uses the dialog's existing elevationData.
                boolean empty = new ElevationProcessor(dialogFragment2.missingItems).validAreas.isEmpty();
                final BaseActivity baseActivity = dialogFragment2.activity;
                final ElevationProcessor elevationProcessor = dialogFragment2.elevationData;
                final ElevationCallback resultHandler = dialogFragment2.resultHandler;
                if (!empty) {
                    // Offline, the user gets an alert and the handler receives false, so no
                    // download is started.
                    if (!NetworkSnapshots.isOnline()) {
                        resultHandler.getClass();
                        Toaster.showAlert(R.string.problem_with_internet_connection);
                        resultHandler.deliverResult(false);
                    } else {
                        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
                        progressDialogFragment.setProgressSource(new ElevationDownloadTask(elevationProcessor, baseActivity, resultHandler));
                        // getClass() here and below throws NullPointerException early when a value
                        // is null.
                        baseActivity.getClass();
                        GeocachingUtils.showFragment(baseActivity, progressDialogFragment, "DIALOG_TAG_DOWNLOAD_SRTM");
                    }
                } else {
                    baseActivity.getClass();
                    elevationProcessor.getClass();
                    resultHandler.getClass();
                    // Same cut as after a download: under 100 locations, say 40, are computed and
                    // delivered now; 100 or more go to an ElevationTask in a progress dialog.
                    if (elevationProcessor.locations.length < 100) {
                        resultHandler.deliverResult(elevationProcessor.processElevations2(null));
                    } else {
                        ProgressDialogFragment progressDialogFragment2 = new ProgressDialogFragment();
                        progressDialogFragment2.setProgressSource(new ElevationTask(elevationProcessor, resultHandler));
                        GeocachingUtils.showFragment(baseActivity, progressDialogFragment2, "DIALOG_TAG_COMPUTE_ALTITUDE");
                    }
                }
                return true;
            default:
                dialogFragment2.resultHandler.cancel();
                return true;
        }
    }
}
