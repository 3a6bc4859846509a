package app.menu.ui;

import app.persistent3.d_2;

public abstract class MenuComposables {
    public static final d_2 composable;

    static {
        MenuContent menuContent = new MenuContent(0);
        composable = new d_2(menuContent, false, -1309838271);
    }
}
