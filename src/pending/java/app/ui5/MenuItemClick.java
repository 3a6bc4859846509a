/*
 * Turns a click on one item of a floating action menu into a call to the menu's click function,
 * passing the item's index. The function is read at click time, so a listener set after this
 * object was built is still used.
 */
package app.ui5;

import android.view.View;

import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu;

import kotlin.jvm.functions.Function2;

public final class MenuItemClick implements View.OnClickListener {

    public final int index;
    public final FloatingActionMenu menu;
    public final int mode;

    /**
     * Argument order is menu, index, then mode.
     */
    public MenuItemClick(FloatingActionMenu floatingActionMenu, int i, int i2) {
        this.mode = i2;
        this.menu = floatingActionMenu;
        this.index = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                int i = this.index;
                FloatingActionMenu floatingActionMenu = this.menu;
                int flags = FloatingActionMenu.$stable;
                Function2 function2 = floatingActionMenu.onClickListener;
                // A menu without a click function turns the click into a no-op rather than
                // failing.
                if (function2 != null) {
                    // The index is boxed to Integer; built with index 2, the function receives the
                    // menu and 2.
                    function2.invoke(floatingActionMenu, Integer.valueOf(i));
                    return;
                }
                return;
            // Every other mode dispatches exactly as mode 0 does.
            default:
                int i2 = this.index;
                FloatingActionMenu floatingActionMenu2 = this.menu;
                int flags2 = FloatingActionMenu.$stable;
                Function2 function22 = floatingActionMenu2.onClickListener;
                if (function22 != null) {
                    function22.invoke(floatingActionMenu2, Integer.valueOf(i2));
                    return;
                }
                return;
        }
    }
}
