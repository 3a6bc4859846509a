package app.views;

import android.view.View;

import app.actions5.ActionSource;
import app.actions7.ActionRegistry2;
import app.dialog.BaseDrawerActivity;

import kotlin.jvm.functions.Function1;

/**
 * A popup-menu item callback (the clicked ListItemParams is its argument), chosen by the kind given
 * at construction.
 * Kind 11 (the long-press popup of the Data Manager button, MenuActionHandler 2): "remove temp map
 * items" runs that registered action (10017) from the data manager, with the pressed button as the
 * invoking view, as the data manager's own menu does (MapItemsGroupFragment).
 */
public final class ViewSwitchAction implements Function1<Object, Object> {
    public final int kind;
    public final BaseDrawerActivity activity;
    public final View anchorView;

    public ViewSwitchAction(int kind, BaseDrawerActivity activity, View anchorView) {
        if (kind != 11) {
            throw new IllegalArgumentException("ViewSwitchAction kind " + kind + " is not built");
        }
        this.kind = kind;
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public Object invoke(Object item) {
        return ActionRegistry2.executeAction(10017L, activity, anchorView, ActionSource.SCREEN_DATA_MANAGER, null);
    }
}
