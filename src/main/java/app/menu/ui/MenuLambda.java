/*
 * Two callbacks for MenuScreen. Kind 0 fills a lazy list with the AppsMenu view model's items and
 * uses a kind 1 MenuLambda as the row click handler; any other id handles a clicked row by running
 * its ActionItem payload with source MENU_CO_APPS on the screen's activity and view, then closing
 * the drawer.
 */
package app.menu.ui;

import app.actions5.ActionSource;
import app.actions7.ActionItem;
import app.dialog.BaseDrawerActivity;
import app.list.ListItemParams;
import app.maputil.MapUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MenuLambda implements Function1 {
    public final int id;
    public final MenuScreen screen;

    public MenuLambda(MenuScreen menuScreen, int i) {
        this.id = i;
        this.screen = menuScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = 1;
        Unit unit = Unit.INSTANCE;
        MenuScreen menuScreen = this.screen;
        switch (this.id) {
            case 0:
                androidx.compose.foundation.lazy.LazyListScope searchListBuilder = (androidx.compose.foundation.lazy.LazyListScope) obj;
                searchListBuilder.getClass();
                // Passing i, which is 1, sends every row click to the default branch of the nested
                // MenuLambda.
                MapUtils.addItems(searchListBuilder, ((AppsMenu) menuScreen.viewModel.getValue()).items, new MenuLambda(menuScreen, i), 12);
                return unit;
            default:
                ListItemParams listItemParams = (ListItemParams) obj;
                listItemParams.getClass();
                Object payload = listItemParams.payload;
                ActionItem actionItem = payload instanceof ActionItem ? (ActionItem) payload : null;
                // A row whose payload is not an ActionItem, null included, is ignored: nothing
                // runs and the drawer is left as it is.
                if (actionItem != null) {
                    // The host activity is cast to BaseDrawerActivity, so any other host throws
                    // ClassCastException here.
                    BaseDrawerActivity baseDrawerActivity = (BaseDrawerActivity) menuScreen.getActivity();
                    ActionItem.performAction(actionItem, baseDrawerActivity, menuScreen.getView(), ActionSource.MENU_CO_APPS, null, 8);
                    baseDrawerActivity.closeDrawerIfOpen();
                }
                return unit;
        }
    }
}
