package app.geocaching.mapitems;

import com.dradenia.locus.basic.features.mapItems.MapItemsActivity;

import kotlin.Unit;

/**
 * Callback that hands the view model's current item to mapItemLive again. Both branches do the
 * same work, so the action value never changes the result, and it always returns Unit.INSTANCE.
 */
public final class MapItemsRefresher implements kotlin.jvm.functions.Function0 {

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
                int POPUP_MENU_UNDO = MapItemsActivity.$stable;
                MapItemsViewModel viewModel = activity.getViewModel();
                viewModel.mapItemLive.setSuccess(viewModel.currentItem);
                break;
            }
            default: {
                MapItemsActivity activity = this.activity;
                int POPUP_MENU_UNDO = MapItemsActivity.$stable;
                MapItemsViewModel viewModel = activity.getViewModel();
                viewModel.mapItemLive.setSuccess(viewModel.currentItem);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
