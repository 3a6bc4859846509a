/*
 * Runs one ActionItem from the functions menu. Type 0 performs it through ActionItem.performAction
 * with ActionSource.MENU_FUNCTIONS, and any other type shows its hint. Both branches read the
 * fragment's activity at click time and cast it to BaseDrawerActivity. A host of another class
 * throws ClassCastException, while the null of a detached fragment passes the cast unchanged.
 */
package app.about;

import app.actions5.ActionSource;
import app.actions7.ActionItem;
import app.dialog.BaseDrawerActivity;

public final class MenuFunctionAction implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final ActionItem presenter;
    public final ActionsMenuFragment fragment;

    public MenuFunctionAction(ActionItem actionItem, ActionsMenuFragment actionsMenuFragment, int i) {
        this.type = i;
        this.presenter = actionItem;
        this.fragment = actionsMenuFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                BaseDrawerActivity baseDrawerActivity = (BaseDrawerActivity) this.fragment.getActivity();
                ActionItem.performAction(this.presenter, baseDrawerActivity, null, ActionSource.MENU_FUNCTIONS, null, 10);
                return kotlin.Unit.INSTANCE;
            default:
                BaseDrawerActivity baseDrawerActivity2 = (BaseDrawerActivity) this.fragment.getActivity();
                this.presenter.showHint(baseDrawerActivity2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
