package app.dashboard.edit;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.animation2.MapSourceAdapter;
import app.animation2.NavMenuHost;

import com.google.android.gms.internal.play_billing.p0_2;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;

import java.util.Objects;

import app.descriptors2.ActionRunner;

import app.ui.bridge.ToolbarMenuPresenter;

import app.host.ActivityHost;

import androidx.appcompat.view.menu.MenuItemImpl;
import app.menu.MenuSelector;

import app.alert.MessageDispatcher;

import app.overlay.ActivityViewRef;

import app.bottomsheet.SheetDialog;

/**
 * Shared click listener whose kind fixes both the payload type and the action. Kinds 2 and 4 also
 * expect the clicked view to be a menu item view.
 */
public final class ViewActionListener implements View.OnClickListener {
    public final int kind;
    public final Object payload;

    public ViewActionListener(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    /**
     * This constructor always yields kind 3 and rejects a null reference.
     */
    public ViewActionListener(ActivityViewRef viewRef) {
        kind = 3;
        Objects.requireNonNull(viewRef);
        this.payload = viewRef;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ItemEditBase host = (ItemEditBase) payload;
                host.updateItem();
                return;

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
            case 6:
                SheetDialog dialog = (SheetDialog) payload;
                if (dialog.cancelable && dialog.isShowing()) {
                    // windowCloseOnTouchOutside is read from the theme once (defaulting to true)
                    // and then cached for later clicks.
                    if (!dialog.canceledOnTouchOutsideSet) {
                        TypedArray a = dialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        dialog.canceledOnTouchOutside = a.getBoolean(0, true);
                        a.recycle();
                        dialog.canceledOnTouchOutsideSet = true;
                    }
                    if (dialog.canceledOnTouchOutside) {
                        dialog.cancel();
                        return;
                    }
                    return;
                }
                return;
            case 7:
                ((ActionRunner) payload).runAction();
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
        }
    }
}
