/*
 * Handles the two buttons of a time-notification editor, the action number chosen at construction.
 * Action 0 opens a remove-type dialog named after the time notification, with a confirm listener
 * built from the editor and case 9. Any other action stores the minute and second fields into the
 * event, then opens the variable dialog bound to that editor.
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

public final /* synthetic */ class TimeNotifyClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ TimeNotifyEditor editor;

    public /* synthetic */ TimeNotifyClickListener(TimeNotifyEditor timeNotifyEditor, int i) {
        this.action = i;
        this.editor = timeNotifyEditor;
    }

    @Override
    public final void onClick(View view) {
        TimeNotifyEditor timeNotifyEditor = this.editor;
        switch (this.action) {
            case 0:
                DialogBuilder dialogBuilder = new DialogBuilder(timeNotifyEditor.activity, DialogType.REMOVE, null);
                String string = ResourceUtils.getStringRes(R.string.audio_coach_time_notify);
                string.getClass();
                dialogBuilder.setMessageItemName(string);
                dialogBuilder.positiveListener = new DispatchListener(timeNotifyEditor, 9);
                DialogBuilder.show(dialogBuilder);
                return;
            default:
                // validate(false) stores the interval, at least 1 ms, without the field shake or
                // warning that saving shows.
                timeNotifyEditor.validate(false);
                ElbeDorActivity activity = timeNotifyEditor.activity;
                ElbeDorVariableDialog dialog = new ElbeDorVariableDialog();
                dialog.setEditor(timeNotifyEditor);
                GeocachingUtils.showFragment(activity, dialog, "DIALOG_TAG_ADD_NEW_VARIABLE");
                return;
        }
    }
}
