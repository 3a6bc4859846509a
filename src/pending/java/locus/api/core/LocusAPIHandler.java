/*
 * Receives broadcast intents, optionally closes system dialogs, then picks the work by action
 * string. The track-recording actions (start, pause, stop, add waypoint) go to TrackRecorder, and
 * the refresh action goes to PeriodicUpdateHelper. Any other action is first offered to the
 * application's intent handler; if it declines, the action runs in an ActionRunnable on a new
 * thread. Each boolean flag is read twice, first as a boolean extra and then as a string through
 * BooleanParser, so senders may pass either form.
 */
package locus.api.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dradenia.locus.core.MainApplication;

import app.ActionRunnable;
import app.context.AppContextHolder;
import app.BaseReceiver;
import app.BooleanParser;
import app.PeriodicUpdateHelper;
import app.RecordActions;
import app.TrackRecordProfile;
import app.TrackRecorder;

/**
 * Receiver that handles actions of the Locus API.
 */
public class LocusAPIHandler extends BaseReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every branch below compares the action string, so intents without an action are dropped
        // before any work is done.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // close system dialogs if original action asks for it
        boolean isCloseSysDialogs = false;
        // getBooleanExtra returns the default false when the extra was sent as a String, so a
        // string value such as "true" falls through to BooleanParser in the else branch.
        if (intent.getBooleanExtra("INTENT_EXTRA_CLOSE_SYSTEM_DIALOGS", false)) {
            isCloseSysDialogs = true;
        } else {
            isCloseSysDialogs = BooleanParser.parse(intent.getStringExtra(
                    "INTENT_EXTRA_CLOSE_SYSTEM_DIALOGS"));
        }
        if (isCloseSysDialogs) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }

        // run requested method
        final String action = intent.getAction();
        if (action.equals("locus.api.android.ACTION_TRACK_RECORD_START")) {
            String profileName = intent.getStringExtra("INTENT_EXTRA_TRACK_REC_PROFILE");
            // The profile is switched only when a non-empty name is given; otherwise recording
            // starts with whichever profile is currently set.
            if (!TextUtils.isEmpty(profileName)) {
                TrackRecordProfile.setProfile(profileName, true);
            }
            TrackRecorder.start(context);

        } else if (action.equals("locus.api.android.ACTION_TRACK_RECORD_PAUSE")) {
            TrackRecorder.pause(context, false);

        } else if (action.equals("locus.api.android.ACTION_TRACK_RECORD_STOP")) {
            boolean autoSave;
            // Same two-step flag read as above: a boolean extra wins, and a string extra is parsed
            // otherwise.
            if (intent.getBooleanExtra("INTENT_EXTRA_TRACK_REC_AUTO_SAVE", false)) {
                autoSave = true;
            } else {
                autoSave = BooleanParser.parse(
                        intent.getStringExtra("INTENT_EXTRA_TRACK_REC_AUTO_SAVE"));
            }
            TrackRecorder.stop(context, autoSave);

        } else if (action.equals("locus.api.android.ACTION_TRACK_RECORD_ADD_WPT")) {
            String name = intent.getStringExtra("INTENT_EXTRA_NAME");

            // get auto save flag
            boolean autoSave;
            if (intent.getBooleanExtra("INTENT_EXTRA_TRACK_REC_AUTO_SAVE", false)) {
                autoSave = true;
            } else {
                autoSave = BooleanParser.parse(
                        intent.getStringExtra("INTENT_EXTRA_TRACK_REC_AUTO_SAVE"));
            }
            String actionAfter = intent.getStringExtra(
                    "INTENT_EXTRA_TRACK_REC_ACTION_AFTER");

            // do logic
            if (autoSave) {
                TrackRecorder.addWaypoint(context, name);
            } else {
                // A switch on a null String throws NullPointerException, so a missing value
                // becomes "", which takes the default branch.
                if (actionAfter == null) {
                    actionAfter = "";
                }
                switch (actionAfter) {
                    case "photo":
                        TrackRecorder.addWaypointWithAction(context, name,
                                RecordActions.AfterRecordAction.ADD_PHOTO);
                        break;

                    case "video":
                        TrackRecorder.addWaypointWithAction(context, name,
                                RecordActions.AfterRecordAction.ADD_VIDEO);
                        break;

                    case "audio":
                        TrackRecorder.addWaypointWithAction(context, name,
                                RecordActions.AfterRecordAction.ADD_AUDIO);
                        break;

                    // Any other value, including the empty string, adds the waypoint through the
                    // default path.
                    default:
                        TrackRecorder.addWaypointDefault(context, name);
                        break;
                }
            }

        } else if (action.equals("com.dradenia.locus.ACTION_REFRESH_PERIODIC_UPDATE_LISTENERS")) {
            PeriodicUpdateHelper.refresh(context);

        } else {
            // let the application's intent handler try first
            boolean handled = ((MainApplication) AppContextHolder.getApp()).getIntentHandler().
                    handleIntent(context, intent);

            // otherwise handle the action on a background thread
            if (!handled) {
                // A new thread is used so onReceive returns without waiting for the action to
                // finish.
                new Thread(new ActionRunnable(action, intent, context)).start();
            }
        }
    }
}
