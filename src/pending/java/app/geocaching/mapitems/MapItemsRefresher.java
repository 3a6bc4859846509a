package app.geocaching.mapitems;

import com.dradenia.locus.basic.features.mapItems.MapItemsActivity;

import app.values.z_2;

/**
 * Callback that hands the view model's current item to mapItemLive again. Both branches do the
 * same work, so the action value never changes the result, and it always returns z_2.a.
 */
public final class MapItemsRefresher implements uk0.a_2 {

    public final int action;
    public final MapItemsActivity activity;

    public MapItemsRefresher(MapItemsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0: {
                MapItemsActivity activity = this.activity;
                int POPUP_MENU_UNDO = MapItemsActivity.POPUP_MENU_UNDO;
                MapItemsViewModel viewModel = activity.getViewModel();
                viewModel.mapItemLive.n(viewModel.currentItem);
                break;
            }
            default: {
                MapItemsActivity activity = this.activity;
                int POPUP_MENU_UNDO = MapItemsActivity.POPUP_MENU_UNDO;
                MapItemsViewModel viewModel = activity.getViewModel();
                viewModel.mapItemLive.n(viewModel.currentItem);
                break;
            }
        }
        z_2 UNIT = z_2.a;
        return UNIT;
    }
}
