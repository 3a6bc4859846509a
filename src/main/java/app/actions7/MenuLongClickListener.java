/*
 * Handles a long press on a menu view. If the action item has a secondary handler, the press goes
 * to it; otherwise a popup menu is built, anchored at the captured view, and shown. The action
 * item, activity, anchor view and menu type are fixed at construction and read again on each
 * press.
 */
package app.actions7;

import android.view.View;
import app.dialog.BaseDrawerActivity;
import app.popup.PopupMenuHelper;

public final class MenuLongClickListener implements View.OnLongClickListener {
    public final ActionItem menuOwner;
    public final BaseDrawerActivity menuItem;
    public final View anchorView;
    public final MenuType menuType;

    public MenuLongClickListener(ActionItem actionItem, BaseDrawerActivity baseDrawerActivity, View view, MenuType menuType) {
        this.menuOwner = actionItem;
        this.menuItem = baseDrawerActivity;
        this.anchorView = view;
        this.menuType = menuType;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ActionItem actionItem = this.menuOwner;
        MenuClickListener menuClickListener = actionItem.secondaryHandler;
        BaseDrawerActivity baseDrawerActivity = this.menuItem;
        View view2 = this.anchorView;
        MenuType menuType = this.menuType;
        // With no secondary handler, the popup is created with zero offsets and filled by
        // ActionRegistry.b for this item and menu type before it is shown.
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(baseDrawerActivity, view2, menuType);
        } else {
            PopupMenuHelper popupMenuHelper = new PopupMenuHelper(baseDrawerActivity, view2, 0, 0);
            ActionRegistry.b(baseDrawerActivity, popupMenuHelper, actionItem, menuType);
            popupMenuHelper.show(false);
        }
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // normal click for it.
        return true;
    }
}
