/*
 * Runnable whose mode, fixed at construction, picks a toolbar step. Mode 0 collapses the item
 * whose action view the toolbar's menu presenter has expanded. Any other mode shows the overflow
 * menu.
 */
package app.ui.bridge;

import androidx.appcompat.widget.Toolbar;

import app.ui.menu.MenuItemModel;

/** Runs one of two toolbar actions; mode 0 collapses the expanded action view. */
public final class ToolbarCollapseRunnable implements Runnable {
    public final int mode;
    public final Toolbar toolbar;

    public ToolbarCollapseRunnable(Toolbar paramToolbar, int paramInt)
    {
        this.mode = paramInt;
        this.toolbar = paramToolbar;
    }

    @Override
    public final void run() {
        MenuItemModel localMenuItem;
        switch (this.mode) {
            default:
                this.toolbar.showOverflowMenu();
                break;
            case 0:
                ToolbarMenuPresenter localToolbarMenuPresenter = this.toolbar.j1;
                // With no presenter, or no expanded item, mode 0 does nothing.
                if (localToolbarMenuPresenter != null) {
                    localMenuItem = localToolbarMenuPresenter.expandedItem;
                } else {
                    localMenuItem = null;
                }
                if (localMenuItem != null) {
                    localMenuItem.collapseActionView();
                }
                break;
        }
    }
}
