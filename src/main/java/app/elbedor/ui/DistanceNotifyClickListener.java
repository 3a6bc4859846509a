/*
 * Handles the two buttons of a distance-notification editor, with the action number fixed at
 * construction choosing the behaviour. Action 0 opens a remove-type dialog named after the
 * distance notification, whose confirm listener is built from the editor and case 8. Any other
 * action first writes the current field into the event, then opens the variable dialog bound to
 * that editor.
 */
package app.elbedor.ui;

import android.view.View;

import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity;

import app.ui4.DialogBuilder;
import app.ui4.DialogType;

import app.context.ResourceUtils;

import weltatra.android.locus.R;

import app.dispatch12.DispatchListener;
import app.geocaching2.GeocachingUtils;

public final /* synthetic */ class DistanceNotifyClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ DistanceNotifyEditor editor;

    public /* synthetic */ DistanceNotifyClickListener(DistanceNotifyEditor distanceNotifyEditor, int i) {
        this.action = i;
        this.editor = distanceNotifyEditor;
    }

    @Override
    public final void onClick(View view) {
        DistanceNotifyEditor distanceNotifyEditor = this.editor;
        switch (this.action) {
            case 0:
                DialogBuilder dialogBuilder = new DialogBuilder(distanceNotifyEditor.activity, DialogType.REMOVE, null);
                String string = ResourceUtils.getStringRes(R.string.audio_coach_distance_notify);
                string.getClass();
                dialogBuilder.setMessageItemName(string);
                dialogBuilder.positiveListener = new DispatchListener(distanceNotifyEditor, 8);
                DialogBuilder.show(dialogBuilder);
                return;
            default:
                // Runs validate(false) so the typed distance is stored, clamped to at least 1,
                // before the dialog opens, without the button shake and warning toast that saving
                // shows.
                distanceNotifyEditor.validate(false);
                ElbeDorActivity activity = distanceNotifyEditor.activity;
                ElbeDorVariableDialog dialog = new ElbeDorVariableDialog();
                dialog.setEditor(distanceNotifyEditor);
                GeocachingUtils.showFragment(activity, dialog, "DIALOG_TAG_ADD_NEW_VARIABLE");
                return;
        }
    }
}
