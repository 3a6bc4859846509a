/*
 * Makes the geoid available for automatic offset mode as a progress task. visit marks success when
 * the geoid is already ready, otherwise initializes it and shows a toast with any error. finish
 * then runs saveSettings again, now with the geoid loaded, or on failure shows an alert and
 * selects manual mode.
 */
package com.dradenia.locus.gui.activities;

import com.dradenia.android.library.logger.Logger;

import geometry.model.TreeVisitor;
import elevation.ElevationSource;
import app.geoid.GeoidHelper;
import app.error.ErrorInfo;
import app.progress.TaskContext;
import app.toast.Toaster;
import app.context.ResourceUtils;

import weltatra.android.locus.R;

public final class GeoidDownloadTask extends TreeVisitor {
    public final AltitudeManagerActivity.CorrectionFragment correctionFragment;
    public boolean downloaded;

    public GeoidDownloadTask(AltitudeManagerActivity.CorrectionFragment correctionFragment) {
        super(4);
        this.correctionFragment = correctionFragment;
        this.downloaded = false;
    }

    @Override
    public final void visit(TaskContext context) {
        ElevationSource geoid = GeoidHelper.getGeoid2();
        if (geoid.isReady()) {
            this.downloaded = true;
            return;
        }
        ErrorInfo errorResult = geoid.initialize();
        if (errorResult.isOk()) {
            this.downloaded = true;
        } else {
            Toaster.showMessage(errorResult);
        }
    }

    @Override
    public final CharSequence getLabel() {
        return ResourceUtils.getStringRes(R.string.downloading);
    }

    @Override
    public final void finish() {
        AltitudeManagerActivity.CorrectionFragment fragment = this.correctionFragment;
        AltitudeManagerActivity act = (AltitudeManagerActivity) fragment.getActivity();
        // If the activity is gone or finishing, the result is only logged, so no UI is touched
        // after the screen closes.
        if (act == null || act.isFinishing()) {
            Logger.logError("onPostExecute(), invalid state:" + act);
        } else if (this.downloaded) {
            Toaster.showShort(Toaster.INSTANCE, R.string.process_successful);
            // check again values with downloaded geoid file
            act.saveSettings();
        } else {
            Toaster.showAlert(R.string.problem_with_internet_connection);
            // Falling back to index 0, manual mode, means the next save no longer needs the geoid.
            fragment.modeGroup.clickButtonAt(0);
        }
    }
}
