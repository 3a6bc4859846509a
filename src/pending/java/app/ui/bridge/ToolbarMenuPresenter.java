/*
 * Moves a menu item's action view into the toolbar while the item is expanded.
 * expandItemActionView places the view, moves every other child except the type-2 view and
 * toolbar.a into the list b1, and marks the item expanded. collapseItemActionView reverses these
 * steps. expandedItem is the state these methods share with updateMenuView and initForMenu, which
 * collapse the item when it leaves the menu or the menu is replaced.
 */
package app.ui.bridge;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

import app.ui.menu.MenuItemModel;
import app.ui.menu.MenuModel;
import app.ui.menu.MenuModelPresenter;
import app.ui.menu.NestedMenu;
import app.ui.view.CollapsibleView;

import java.util.ArrayList;

/** Presenter that shows the action view of an expanded menu item inside the toolbar. */
public final class ToolbarMenuPresenter implements MenuModelPresenter {
    public MenuModel menu;
    public final Toolbar toolbar;
    /**
     * Non-null only between an expand and the matching collapse. ToolbarCollapseRunnable reads it
     * to trigger a collapse from outside.
     */
    public MenuItemModel expandedItem;

    @Override
    public void onCloseMenu(MenuModel paramMenu, boolean paramBoolean)
    {
    }

    @Override
    public boolean onSubMenuSelected(NestedMenu paramSubMenu)
    {
        return false;
    }

    @Override
    public void restoreState(Parcelable paramParcelable)
    {
    }

    @Override
    public boolean expandItemActionView(MenuItemModel paramItem) {
        this.toolbar.c();
        ViewParent localViewParent1 = this.toolbar.E0.getParent();
        Toolbar localToolbar1 = this.toolbar;
        // If E0 has another parent it is detached from that parent first, because a view can have
        // only one parent.
        if (localViewParent1 != localToolbar1)
        {
            if ((localViewParent1 instanceof ViewGroup)) {
                ((ViewGroup)localViewParent1).removeView(this.toolbar.E0);
            }
            localToolbar1.addView(localToolbar1.E0);
        }
        Toolbar localToolbar2 = this.toolbar;
        View localView1 = paramItem.getActionView();
        localToolbar2.F0 = localView1;
        this.expandedItem = paramItem;
        ViewParent localViewParent2 = localToolbar2.F0.getParent();
        Toolbar localToolbar3 = this.toolbar;
        View localView3;
        if (localViewParent2 != localToolbar3)
        {
            if ((localViewParent2 instanceof ViewGroup)) {
                ((ViewGroup)localViewParent2).removeView(this.toolbar.F0);
            }
            ToolbarLayoutParams localtoolbarLayoutParams = Toolbar.h();
            // 0x70 keeps only the vertical gravity bits of K0, and 8388611 is Gravity.START. The
            // view therefore sits at the start edge, with the toolbar's vertical gravity.
            int gravity = localToolbar3.K0 & 0x70 | 8388611;
            localtoolbarLayoutParams.gravity = gravity;
            // Type 2 marks the action view so that the loop below leaves it in place.
            localtoolbarLayoutParams.viewType = 2;
            localToolbar3.F0.setLayoutParams(localtoolbarLayoutParams);
            localToolbar3.addView(localToolbar3.F0);
        }
        // move all other children aside while the action view is expanded
        for (int m = -1 + this.toolbar.getChildCount(); m >= 0; m--) {
            // Children are visited from last to first, so removing one does not shift the indices
            // still to visit. For children A, B, C, none of them kept, b1 receives C, B, A.
            localView3 = this.toolbar.getChildAt(m);
            if ((((ToolbarLayoutParams)localView3.getLayoutParams()).viewType != 2) && (localView3 != this.toolbar.a))
            {
                Toolbar localToolbar5 = this.toolbar;
                localToolbar5.removeViewAt(m);
                ArrayList localArrayList = localToolbar5.b1;
                localArrayList.add(localView3);
            }
        }

        Toolbar localToolbar4 = this.toolbar;
        localToolbar4.requestLayout();
        // The item is marked expanded and its menu is notified before the view's own expand
        // callback runs.
        paramItem.actionViewExpanded = true;
        paramItem.menu.onItemsChanged(false);
        View localView2 = localToolbar4.F0;
        if ((localView2 instanceof CollapsibleView)) {
            ((CollapsibleView)localView2).onActionViewExpanded();
        }
        localToolbar4.w();

        return true;
    }

    @Override
    public void initForMenu(Context paramContext, MenuModel paramMenu)
    {
        MenuModel localMenu;
        // The previous menu's expanded item is collapsed first, so its action view does not stay
        // in the toolbar after the menu is switched.
        if ((this.menu != null) && (this.expandedItem != null)) {
            localMenu = this.menu;
            MenuItemModel localItem = this.expandedItem;
            localMenu.collapseItemActionView(localItem);
        }
        this.menu = paramMenu;
    }

    @Override
    public Parcelable saveState()
    {
        // No state is saved, and restoreState ignores its input, so an expanded item is not
        // restored.
        return null;
    }

    @Override
    public int getId()
    {
        return 0;
    }

    @Override
    public boolean collapseItemActionView(MenuItemModel paramItem) {
        Toolbar localToolbar1 = this.toolbar;
        View localView1 = localToolbar1.F0;
        if ((localView1 instanceof CollapsibleView)) {
            ((CollapsibleView)localView1).onActionViewCollapsed();
        }
        // E0 is removed here as well, so the next expand adds it again.
        localToolbar1.removeView(localToolbar1.F0);
        localToolbar1.removeView(localToolbar1.E0);
        localToolbar1.F0 = null;
        // restore the children hidden during expansion
        ArrayList localArrayList = localToolbar1.b1;
        // Re-adding from the end of b1 reverses the order in which views were removed. From C, B,
        // A, the toolbar gets A, B, C back in their original relative order.
        for (int i1 = -1 + localArrayList.size(); i1 >= 0; i1--) {
            View localView2 = (View)localArrayList.get(i1);
            localToolbar1.addView(localView2);
        }
        // Clearing b1 keeps a later collapse from adding these views a second time.
        localArrayList.clear();

        this.expandedItem = null;
        Toolbar localToolbar2 = this.toolbar;
        localToolbar2.requestLayout();
        paramItem.actionViewExpanded = false;
        paramItem.menu.onItemsChanged(false);
        this.toolbar.w();
        return true;
    }

    @Override
    public void updateMenuView(boolean paramBoolean)
    {
        // collapse the expanded item when it is no longer part of the menu
        if (this.expandedItem != null) {
            // The expanded item is compared by identity with each menu item. If there is no menu,
            // or the item is absent, it is collapsed.
            MenuModel localMenu = this.menu;
            int i = 0;
            if (localMenu != null)
            {
                int k = localMenu.items.size();
                for (int j = 0; j < k; j++) {
                    if (this.menu.getItem(j) == this.expandedItem) {
                        i = 1;
                        break;
                    }
                }
            }

            if (i == 0) {
                collapseItemActionView(this.expandedItem);
            }
        }
    }

    @Override
    public boolean flagActionItems()
    {
        return false;
    }

    public ToolbarMenuPresenter(Toolbar toolbar2) {
        this.toolbar = toolbar2;
    }
}
