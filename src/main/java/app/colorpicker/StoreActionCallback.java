/*
 * The body of a disposable effect. It registers a fragment result listener for the key on the
 * activity's support fragment manager, with the activity as the lifecycle owner. It then returns a
 * DisposeAction wrapping an ActionRunner for the same activity and key. The variant chooses which
 * wrapper objects turn the State into the listener and the removal action.
 */
package app.colorpicker;

import app.dialog.BaseDrawerActivity;
import app.search.ActionRunner;
import app.geocaching.map.StateCallback;
import app.geocaching.mapitems.ContainerToggle;
import app.icons.SetIconRotation;
import permission.DisposeAction;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function1;

/** Registers a result listener for the request key and returns the action that removes it again. */
public final class StoreActionCallback implements Function1 {
    public final int variant;
    public final BaseDrawerActivity database;
    public final String key;
    /**
     * The State itself is passed on, not its current value; in rememberStoreItemAction it comes
     * from rememberUpdatedState, which updates it on each composition.
     */
    public final State listener;

    public StoreActionCallback(BaseDrawerActivity activity, String requestKey, State callbackState, int variant) {
        this.variant = variant;
        this.database = activity;
        this.key = requestKey;
        this.listener = callbackState;
    }

    @Override // lambda.function.Function1
    public final Object invoke(Object scope) {
        State cb = this.listener;
        String key = this.key;
        BaseDrawerActivity activity = this.database;
        switch (this.variant) {
            case 0: {
                SetIconRotation setIconRotation = new SetIconRotation(27, cb);
                // FragmentManager keeps one listener per request key, so registering again for the
                // same key replaces the earlier listener.
                activity.getSupportFragmentManager().setFragmentResultListener(key, activity, new ContainerToggle(setIconRotation, 4));
                ActionRunner removal = new ActionRunner(activity, key, 1);
                return new DisposeAction(removal, 9);
            }
            case 1: {
                StateCallback stateCallback = new StateCallback(12, cb);
                activity.getSupportFragmentManager().setFragmentResultListener(key, activity, new ContainerToggle(stateCallback, 19));
                ActionRunner removal = new ActionRunner(activity, key, 5);
                return new DisposeAction(removal, 12);
            }
            default: {
                StateCallback stateCallback = new StateCallback(14, cb);
                activity.getSupportFragmentManager().setFragmentResultListener(key, activity, new ContainerToggle(stateCallback, 20));
                ActionRunner removal = new ActionRunner(activity, key, 6);
                return new DisposeAction(removal, 13);
            }
        }
    }
}
