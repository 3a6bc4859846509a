package com.dradenia.locus.gui.fragments;

import android.view.View;

import com.dradenia.locus.core.R;
import com.dradenia.locus.gui.fragments.MainCloseDialog.DialogSection;

import o.MapDownloadDialog;
import o.MapDownloader;
import app.activity2.BaseActivity;
/**
 * Dialog section that handles map download process, displayed in close dialog.
 */
public final class MapDownloadSection extends DialogSection {

    @Override
    protected View createView(BaseActivity activity) {
        View mapDownloadSection = View.inflate(activity, R.layout.main_close_dialog_map_download, null);

        // set-up buttons
        setupMoreButton(mapDownloadSection, v -> showMapDownload(activity, v));
        // More opens the map download dialog; stop ends all map downloads at once.
        setupStopButton(mapDownloadSection, v -> openMapManager(v));

        return mapDownloadSection;
    }

    @Override
    protected boolean isActive() {
        return MapDownloader.isRunning();
    }

    @Override
    protected void onCloseRequested(BaseActivity activity) {
        // Skips stopAll when no map download is running.
        if (isActive()) {
            MapDownloader.stopAll();
        }
    }

    /**
     * Show map download dialog.
     * @param activity the activity as a Context
     */
    private static void showMapDownload(BaseActivity activity, View v) {
        MapDownloadDialog.show(activity);
    }

    /**
     * Action of the stop button.
     */
    private static void openMapManager(View v) {
        MapDownloader.stopAll();
    }
}
