package app.actions7;

import app.dialog.BaseDrawerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Click callbacks of the entries ActionRegistry adds to an action's long-click popup
 * (PopupMenuHelper.addItem). kind 0 is the "info" entry: it shows the action's hint in the
 * activity (the feature info screen, or the hint as a toast). The clicked entry passed to
 * invoke is not needed.
 */
public final class ActionItemCallbacks implements Function1 {

    public final int kind;
    public final ActionItem actionItem;
    public final BaseDrawerActivity activity;

    public ActionItemCallbacks(int kind, ActionItem actionItem, BaseDrawerActivity activity) {
        this.kind = kind;
        this.actionItem = actionItem;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object clickedEntry) {
        switch (kind) {
            case 0:
                actionItem.showHint(activity);
                return Unit.INSTANCE;
            default:
                // ActionRegistry creates kind 0 only.
                throw new IllegalStateException("ActionItemCallbacks: unknown kind " + kind);
        }
    }
}
