/*
 * Zero-argument click handler for a map content panel, with valueChangedField choosing what it
 * does. Variants 0 to 3 run an action through ActionRegistry2 with the host activity and source
 * MAP_CONTENT_PANEL; variant 0 then dismisses the panel, and variants 1 and 3 run the same action
 * id. Any other value closes the drawer. Every variant casts the host to BaseDrawerActivity, so
 * the fragment must be hosted in one.
 */
package app.actions2;

import androidx.fragment.app.FragmentActivity;

import org.jetbrains.annotations.NotNull;

import app.dialog.BaseDrawerActivity;

import app.actions7.ActionRegistry2;

import app.actions5.ActionSource;

import app.values.Unit2;

import kotlin.jvm.functions.Function0;

public final class ToolbarActionLambda implements Function0 {

    public final int valueChangedField;
    public final MapContentFragment fragment;

    public ToolbarActionLambda(@NotNull MapContentFragment fragment, int value) {
        valueChangedField = value;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        Unit2 unit2 = Unit2.INSTANCE;
        BaseDrawerActivity activity;
        switch (valueChangedField){
            case 0:
                // requireActivity throws IllegalStateException when the fragment is not attached.
                activity = (BaseDrawerActivity) fragment.requireActivity();
                Object object = ActionRegistry2.LOCK;
                ActionRegistry2.executeActionWithDefaults(10025L, activity, null, ActionSource.MAP_CONTENT_PANEL, null, 20);
                // Dismissed only after the action call returns.
                activity.dismissPanel();
                return unit2;
            case 1:
                Object object2 = ActionRegistry2.LOCK;
                ActionRegistry2.executeActionWithDefaults(10021L, (BaseDrawerActivity) fragment.requireActivity(), null, ActionSource.MAP_CONTENT_PANEL, null, 20);
                return unit2;
            case 2:
                Object object3 = ActionRegistry2.LOCK;
                FragmentActivity fragmentActivity = fragment.getActivity();
                // getActivity can return null; this call makes a detached fragment fail here with
                // a NullPointerException instead of passing null on.
                fragmentActivity.getClass();
                ActionRegistry2.executeActionWithDefaults(10062L, (BaseDrawerActivity) fragmentActivity, null, ActionSource.MAP_CONTENT_PANEL, null, 20);
                return unit2;
            case 3:
                Object object4 = ActionRegistry2.LOCK;
                ActionRegistry2.executeActionWithDefaults(10021L, (BaseDrawerActivity) fragment.requireActivity(), null, ActionSource.MAP_CONTENT_PANEL, null, 20);
                return unit2;
            default:
                ((BaseDrawerActivity) fragment.requireActivity()).closeDrawerIfOpen();
                return unit2;
        }
    }
}
