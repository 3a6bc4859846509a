/*
 * Supplies the close dialog's row for an active track recording, shown while
 * TrackRecordState.active is set. The first button discards the recording, the stop button stops
 * it with profile save mode, and an app close finishes it instead. The stop and close paths report
 * CLOSE_DIALOG as the action source.
 */
package com.dradenia.locus.gui.fragments;

import android.view.View;
import android.widget.ImageButton;

import com.dradenia.locus.core.R;
import com.dradenia.locus.gui.fragments.MainCloseDialog.DialogSection;

import app.actions5.ActionSource;
import o.TrackRecordState;
import o.TrackRecorder;
import app.activity2.BaseActivity;
/**
 * Dialog section which handles record process, displayed in close dialog.
 */
public final class TrackRecordSection extends DialogSection {

    @Override
    protected View createView(BaseActivity activity) {
        View trackRecordSection = View.inflate(activity, R.layout.main_close_dialog_track_record, null);

        // set-up buttons
        ImageButton btnDelete = setupMoreButton(trackRecordSection, v -> startTrackRecording(activity, v));
        // setupMoreButton sets the more icon first, so this call replaces it with a delete icon
        // and leaves the click handler unchanged.
        btnDelete.setImageResource(R.drawable.ic_delete);
        // Unlike the delete button, this goes through setupStopButton, which also hides the row
        // and refreshes the dialog buttons after the action.
        setupStopButton(trackRecordSection, v -> openRecordSettings(activity, v));

        return trackRecordSection;
    }

    @Override
    protected boolean isActive() {
        return TrackRecordState.active;
    }

    @Override
    protected void onCloseRequested(BaseActivity activity) {
        if (isActive()) {
            TrackRecorder.INSTANCE.finishRecording(activity, true, ActionSource.CLOSE_DIALOG);
        }
    }

    /**
     * Action of the delete button.
     */
    private static void startTrackRecording(final BaseActivity activity, View v) {
        TrackRecorder.INSTANCE.discardRecording(activity);
    }

    /**
     * Action of the stop button.
     * @param activity the activity as a Context
     */
    private static void openRecordSettings(BaseActivity activity, View v) {
        TrackRecorder.INSTANCE.stopRecording(activity, TrackRecorder.SaveMode.PROFILE, ActionSource.CLOSE_DIALOG);
    }
}
