/*
 * Click handler for the training screen that acts on a fixed mode number: modes 0 and 1 open an
 * interval dialog under one tag, and any other mode returns the activity to state 1 with no
 * selected event and redraws it.
 */
package app.screen;

import android.view.View;

import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity;

import app.elbedor.ui.ElbeDorIntervalDialog;
import dialogs.DialogHelper;

public final class ElbeDorClickListener implements View.OnClickListener {
    public final int mode;
    public final ElbeDorActivity activity;

    public ElbeDorClickListener(ElbeDorActivity elbeDorActivity, int i) {
        this.mode = i;
        this.activity = elbeDorActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        ElbeDorActivity elbeDorActivity = this.activity;
        switch (i) {
            // Modes 0 and 1 open the same dialog with the same tag, so they behave identically.
            case 0:
                DialogHelper.showFragment(elbeDorActivity, new ElbeDorIntervalDialog(), "DIALOG_TAG_ADD_NEW_TRAINING");
                return;
            case 1:
                DialogHelper.showFragment(elbeDorActivity, new ElbeDorIntervalDialog(), "DIALOG_TAG_ADD_NEW_TRAINING");
                return;
            case 2:
                // Mode 2 and every unlisted value take this path; selectedEvent is cleared before
                // refreshView so the redraw sees no selection.
                elbeDorActivity.state = 1;
                elbeDorActivity.selectedEvent = null;
                elbeDorActivity.refreshView();
                return;
            default:
                elbeDorActivity.state = 1;
                elbeDorActivity.selectedEvent = null;
                elbeDorActivity.refreshView();
                return;
        }
    }
}
