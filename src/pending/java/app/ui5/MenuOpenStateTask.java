/*
 * Runnable that sets the menu's canAnimate flag: mode 0 clears it and any other mode sets it.
 * MenuVisibilityTask reads the same flag to decide whether to change a view's visibility.
 */
package app.ui5;

import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu;

public final class MenuOpenStateTask implements Runnable {

    public final FloatingActionMenu menu;
    public final int mode;

    public MenuOpenStateTask(FloatingActionMenu floatingActionMenu, int i) {
        this.mode = i;
        this.menu = floatingActionMenu;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                FloatingActionMenu floatingActionMenu = this.menu;
                floatingActionMenu.canAnimate = false;
                return;
            default:
                FloatingActionMenu floatingActionMenu2 = this.menu;
                floatingActionMenu2.canAnimate = true;
                return;
        }
    }
}
