/*
 * Click handler bound to one training event that acts on a fixed mode number. Mode 0 opens a popup
 * menu with rename, setup-events and delete entries, and hands the chosen entry to a
 * CaseDispatcher built with the activity and this event. Any other mode toggles whether this event
 * is the training manager's active one. It then shows a toast describing the outcome and finishes
 * the activity.
 */
package app.screen;

import android.view.View;

import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity;
import com.dradenia.locus.basic.features.elbeDor.TrainingEvent;

import app.context.ResourceUtils;
import app.popup.PopupMenuHelper;
import app.callbacks3.CaseDispatcher;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import weltatra.android.locus.R;

public final class TrainingEventClickListener implements View.OnClickListener {
    public final int mode;
    public final ElbeDorActivity activity;
    public final TrainingEvent event;

    public TrainingEventClickListener(ElbeDorActivity elbeDorActivity, TrainingEvent trainingEvent, int i) {
        this.mode = i;
        this.activity = elbeDorActivity;
        this.event = trainingEvent;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        TrainingEvent trainingEvent = this.event;
        ElbeDorActivity elbeDorActivity = this.activity;
        switch (mode) {
            case 0:
                PopupMenuHelper popupMenuHelper = new PopupMenuHelper(elbeDorActivity, view, 0, 0);
                int i3 = R.string.rename;
                int i4 = R.drawable.ic_edit;
                // The long values 1318, 1350 and 1329 are the item ids the dispatcher receives;
                // rename and setup-events share the edit icon.
                PopupMenuHelper.addItemWithDefaults(popupMenuHelper, 1318L, Integer.valueOf(i3), Integer.valueOf(i4), null, 8);
                PopupMenuHelper.addItemWithDefaults(popupMenuHelper, 1350L, Integer.valueOf(R.string.training_setup_events), Integer.valueOf(i4), null, 8);
                PopupMenuHelper.addItemWithDefaults(popupMenuHelper, 1329L, Integer.valueOf(R.string.delete), Integer.valueOf(R.drawable.ic_delete), null, 8);
                // The host is assigned before show, so a chosen item reaches a dispatcher built
                // with case 3, this activity and this event.
                popupMenuHelper.host = new CaseDispatcher(3, elbeDorActivity, trainingEvent);
                popupMenuHelper.show(false);
                return;
            default:
                TrainingManager trainingManager = elbeDorActivity.getTrainingManager();
                TrainingEvent trainingEvent2 = trainingManager.activeEvent;
                ToastDuration toastDuration = ToastDuration.SHORT;
                // Reference comparison: tapping the event that is already active turns it off, and
                // tapping any other event makes it the active one in place of the previous one.
                if (trainingEvent != trainingEvent2) {
                    // An event with no notifications is not activated; only a warning toast
                    // appears, and the activity still finishes below.
                    if (trainingEvent.notifications.isEmpty()) {
                        ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, toastDuration, null, 4);
                        String stringRes = ResourceUtils.getStringRes(R.string.training_no_events_01);
                        // getClass() only serves as a null check on the resolved string, throwing
                        // if it is null.
                        stringRes.getClass();
                        toastBuilder.text = stringRes;
                        toastBuilder.show(0L);
                    } else {
                        ToastBuilder toastBuilder2 = new ToastBuilder(MessageType.INFO, toastDuration, null, 4);
                        String stringFormat = ResourceUtils.getStringFormat(new Object[]{trainingEvent.name}, R.string.training_X_enabled);
                        stringFormat.getClass();
                        toastBuilder2.text = stringFormat;
                        toastBuilder2.show(0L);
                        // setActiveEvent also triggers this event's notifications and registers
                        // the manager for location updates.
                        trainingManager.setActiveEvent(trainingEvent);
                    }
                } else {
                    ToastBuilder toastBuilder3 = new ToastBuilder(MessageType.WARNING, toastDuration, null, 4);
                    String stringFormat2 = ResourceUtils.getStringFormat(new Object[]{trainingEvent.name}, R.string.training_X_disabled);
                    stringFormat2.getClass();
                    toastBuilder3.text = stringFormat2;
                    toastBuilder3.show(0L);
                    // Clearing the active event with null also unregisters the manager from
                    // location updates.
                    trainingManager.setActiveEvent(null);
                }
                // Reached after all three outcomes, so the screen closes even when an event
                // without notifications was left inactive.
                elbeDorActivity.finish();
                return;
        }
    }
}
