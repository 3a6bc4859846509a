/*
 * Maps a numeric action id to one track-recording command run against the owning
 * TrackRecordFragment, as a no-argument function returning Unit. Ids 0 and 8 and the default
 * branch run registry actions. Ids 1, 3, 4 and 5 start, discard, stop or toggle recording, and id
 * 2 restarts the shared countdown and updates the fragment's recording state. Ids 6, 7 and 9 open
 * settings or the record helper. Every branch calls requireActivity or requireContext, which throw
 * if the fragment is detached.
 */
package app.dispatch4;

import app.actions3.TrackRecPrefs;
import app.actions5.ActionSource;
import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.actions7.MenuHideMode;
import app.countdown.CountdownState;
import app.countdown.CountdownTimer;
import app.dialog.BaseDrawerActivity;
import app.locus.util2.LocusUtils;
import app.mapoverlay.BackgroundTaskCoroutineKt;
import app.settings.SettingsLauncher;
import app.track5.RecordingActions;
import app.track5.RecordingController;
import app.track5.StopMode;

import com.dradenia.android.library.androidCore.settings.values.PrefList;

import kotlin.Unit;

import kotlinx.coroutines.Job;

public final class ActionHandler implements kotlin.jvm.functions.Function0 {
    /**
     * Any id above 9 or below 0 falls to the default branch, which performs registry action 10303.
     */
    public final int actionId;
    public final TrackRecordFragment owner;

    public ActionHandler(TrackRecordFragment owner, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        Unit unit;
        switch (this.actionId) {

            case 0: {

                ActionItem action = ActionRegistry2.getAction(10036L);
                // If the registry has no action for the id, the branch does nothing and still
                // returns Unit.
                if (action != null) {
                    // The menu mode is set on the returned item itself before it is performed.
                    action.pendingMenuMode = MenuHideMode.NONE;
                    ActionItem.performAction(
                            action,
                            (BaseDrawerActivity) this.owner.requireActivity(),
                            null,
                            ActionSource.TRACK_RECORD_PANEL,
                            null,
                            10);
                }
                unit = Unit.INSTANCE;
                return unit;
            }
            case 1: {

                RecordingActions.start(this.owner.requireContext(), ActionSource.MAIN_LEFT_FRAGMENT);
                // After a start the fragment is asked to refresh. Ids 4 and 5 do the same after a
                // stop or a resume, while pause and discard do not.
                this.owner.refreshIfEnabled();
                unit = Unit.INSTANCE;
                return unit;
            }
            case 2: {

                TrackRecordFragment fragment = this.owner;

                // restart the countdown with the configured delay in seconds
                Job timerListener = CountdownTimer.listener;
                // Cancelling the previous job first stops two countdown coroutines from running at
                // once; a null listener means none was started.
                if (timerListener != null) {
                    timerListener.cancel((java.util.concurrent.CancellationException) null);
                }
                // The selected list value is in seconds, so a selection of 5 gives 5000 ms.
                long delayMillis = ((PrefList) TrackRecPrefs.listStyleSmall.getValue()).getSelectedValue() * 1000L;

                kotlinx.coroutines.flow.MutableStateFlow remaining = CountdownTimer.remaining;
                // Both fields start at the full delay, for example CountdownState(5000, 5000), and
                // the flow is updated before the coroutine is launched.
                CountdownState state = new CountdownState(delayMillis, delayMillis);
                remaining.getClass();
                remaining.setValue(state);
                kotlin.jvm.functions.Function2 backgroundTaskCoroutine = (scope, continuation) -> BackgroundTaskCoroutineKt.backgroundTask26((kotlin.coroutines.Continuation) continuation);
                // The new Job is stored in CountdownTimer.listener so that the next run of this
                // branch can cancel it.
                CountdownTimer.listener = kotlinx.coroutines.BuildersKt.launch(CountdownTimer.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, backgroundTaskCoroutine);

                // Sets the fragment's recording state to 2 once the countdown has been armed.
                fragment.getRecordingState().setIntValue(2);
                unit = Unit.INSTANCE;
                return unit;
            }
            case 3: {

                RecordingActions.discard(this.owner.requireContext());
                unit = Unit.INSTANCE;
                return unit;
            }
            case 4: {

                RecordingActions.stop(this.owner.requireContext(), StopMode.PROFILE, ActionSource.MAIN_LEFT_FRAGMENT);
                this.owner.refreshIfEnabled();
                unit = Unit.INSTANCE;
                return unit;
            }
            case 5: {

                // RecordingController.isPaused decides the toggle. When paused, recording resumes
                // through start with a refresh; otherwise it is paused without one.
                if (RecordingController.isPaused) {
                    RecordingActions.start(this.owner.requireContext(), ActionSource.MAIN_LEFT_FRAGMENT);
                    this.owner.refreshIfEnabled();
                } else {
                    RecordingActions.pause(this.owner.requireContext(), false, null, ActionSource.MAIN_LEFT_FRAGMENT);
                }
                unit = Unit.INSTANCE;
                return unit;
            }
            case 6: {

                // Ids 6 and 9 make the same call with the same arguments.
                SettingsLauncher.open(this.owner.requireActivity(), 40L, ActionSource.TRACK_RECORD_PANEL, 4);
                unit = Unit.INSTANCE;
                return unit;
            }
            case 7: {

                // Opens the record helper from the shared data store, using the fragment's
                // context.
                LocusUtils.getDataStore().getRecordHelper().open(this.owner.requireContext());
                unit = Unit.INSTANCE;
                return unit;
            }
            case 8: {

                // Follows the same pattern as id 0, but with action 10706 and a final argument of
                // 8 instead of 10.
                ActionItem action = ActionRegistry2.getAction(10706L);
                if (action != null) {
                    action.pendingMenuMode = MenuHideMode.NONE;
                    ActionItem.performAction(
                            action,
                            (BaseDrawerActivity) this.owner.requireActivity(),
                            null,
                            ActionSource.TRACK_RECORD_PANEL,
                            null,
                            8);
                }
                unit = Unit.INSTANCE;
                return unit;
            }
            case 9: {

                SettingsLauncher.open(this.owner.requireActivity(), 40L, ActionSource.TRACK_RECORD_PANEL, 4);
                unit = Unit.INSTANCE;
                return unit;
            }
            default: {

                ActionItem action = ActionRegistry2.getAction(10303L);
                if (action != null) {
                    action.pendingMenuMode = MenuHideMode.NONE;
                    ActionItem.performAction(
                            action,
                            (BaseDrawerActivity) this.owner.requireActivity(),
                            null,
                            ActionSource.TRACK_RECORD_PANEL,
                            null,
                            10);
                }
                unit = Unit.INSTANCE;
                return unit;
            }
        }
    }
}
