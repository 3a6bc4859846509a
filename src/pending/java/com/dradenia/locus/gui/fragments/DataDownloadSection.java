/*
 * Supplies the close dialog's row for a running data download. The row is shown while
 * DataDownloadState reports a run, and an app close stops all downloads. Its stop button cancels
 * the shared downloader, after which the base class hides the row and refreshes the dialog
 * buttons.
 */
package com.dradenia.locus.gui.fragments;

import android.view.View;

import com.dradenia.locus.core.R;
import com.dradenia.locus.gui.fragments.MainCloseDialog.DialogSection;

import o.DataDownloadState;
import o.DataDownloader;
import app.activity2.BaseActivity;
/**
 * Dialog section which handles information about data downloading process, displayed in close
 * dialog.
 */
public final class DataDownloadSection extends DialogSection {

    @Override
    protected View createView(BaseActivity activity) {
        // Inflated without a parent because attachView adds the view to the dialog container
        // itself and keeps it hidden until the next refresh.
        View dataDownloadSection = View.inflate(activity, R.layout.main_close_dialog_data_download, null);

        // set-up buttons
        setupStopButton(dataDownloadSection, v -> enableDataDownload(v));

        return dataDownloadSection;
    }

    @Override
    protected boolean isActive() {
        return DataDownloadState.isRunning();
    }

    @Override
    protected void onCloseRequested(BaseActivity activity) {
        if (isActive()) {
            DataDownloader.stopAll();
        }
    }

    /**
     * Action of the stop button.
     */
    private static void enableDataDownload(View v) {
        DataDownloader.getInstance().cancel(true);
    }
}
