package app.dashboard.edit;

import app.descriptors2.ActionRunner;
import app.animation2.MapSourceAdapter;
import app.animation2.NavMenuHost;
import com.google.android.gms.internal.play_billing.p0_2;
import app.host.ActivityHost;
import app.menu.MenuSelector;
import app.alert.MessageDispatcher;
import app.overlay.ActivityViewRef;

/**
 * Kinds of {@link ViewActionListener} that no site in the program builds (only 0, ItemEditBase,
 * and 6, SheetDialog, are built): copies of library click handlers under invented names (1: an
 * activity host's finish, 2: Material NavigationView's menu item click, 3: a UI-thread post,
 * 4: Material NavigationBarMenuView's item click, 5: AlertController's button message,
 * default: Toolbar's collapse of the expanded action view) and the ActivityViewRef constructor.
 * Kind 7 (an app.descriptors2.ActionRunner, declared nowhere) is built nowhere either.
 * Moved here unchanged; this file stays out of the build.
 */
final class ViewActionListenerLibraryCopies {
    public final int kind = 1;
    public final Object payload = null;

    /**
     * This constructor always yields kind 3 and rejects a null reference.
     */
    public ViewActionListener(ActivityViewRef viewRef) {
        kind = 3;
        Objects.requireNonNull(viewRef);
        this.payload = viewRef;
    }

    public final void onClick(View v) {
        switch (kind) {
            case 1:
                ActivityHost host2 = (ActivityHost) payload;
                // exitState is set before finish() so the value is already in place while the
                // activity closes.
                host2.exitState = 2;
                host2.activity.finish();
                return;

            case 2:
                NavigationMenuItemView item = (NavigationMenuItemView) v;
                NavMenuHost menuPresenter = (NavMenuHost) payload;
                MapSourceAdapter navigationMenuAdapter = menuPresenter.adapter;
                if (navigationMenuAdapter != null) {
                    // Adapter updates are suspended around performItemAction. The menu view is
                    // refreshed only when a checkable item was actually invoked.
                    navigationMenuAdapter.updateSuspended = true;
                }
                MenuItemImpl itemData = item.getItemData();
                boolean invoked = menuPresenter.menu.performItemAction(itemData, menuPresenter, 0);
                boolean checkStateChanged;
                if (itemData != null && itemData.isCheckable() && invoked) {
                    menuPresenter.adapter.setCheckedItem(itemData);
                    checkStateChanged = true;
                } else {
                    checkStateChanged = false;
                }
                MapSourceAdapter navigationMenuAdapter2 = menuPresenter.adapter;
                if (navigationMenuAdapter2 != null) {
                    navigationMenuAdapter2.updateSuspended = false;
                }
                if (checkStateChanged) {
                    menuPresenter.updateMenuView(false);
                    return;
                }
                return;
            case 3:
                ActivityViewRef viewRef = (ActivityViewRef) payload;
                View targetView = (View) viewRef.view;
                // The UI-thread task is posted only while the reference still holds a view.
                if (targetView != null) {
                    ((Activity) viewRef.activity).runOnUiThread(new p0_2(9, viewRef, targetView));
                    return;
                }
                return;

            case 4:
                MenuItemImpl itemData2 = ((NavigationBarItemView) v).getItemData();
                NavigationBarMenuView navigationBarMenuView = (NavigationBarMenuView) payload;
                MenuSelector menu = navigationBarMenuView.menu;
                com.google.android.material.navigation.b_2 presenter = navigationBarMenuView.presenter;
                boolean performed = menu.menuBuilder.performItemAction(itemData2, presenter, 0);
                // A checkable item becomes the checked one when the action was not performed, or
                // when the item already reports itself as checked.
                if (itemData2 != null && itemData2.isCheckable() && (!performed || itemData2.isChecked())) {
                    navigationBarMenuView.setCheckedItem(itemData2);
                    return;
                }
                return;
            case 5:
                MessageDispatcher host3 = (MessageDispatcher) payload;
                // Sends message 1 with the dialog to the handler, which decides what happens next.
                host3.handler.obtainMessage(1, host3.dialog).sendToTarget();
                return;
            default:
                // Collapses the toolbar's expanded action view, if it has one.
                ToolbarMenuPresenter toolbarMenuPresenter = ((Toolbar) payload).mExpandedMenuPresenter;
                MenuItemImpl expandedItem = toolbarMenuPresenter == null ? null : toolbarMenuPresenter.expandedItem;
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
            case 7:
                ((ActionRunner) payload).runAction();
                return;
        }
    }
}
