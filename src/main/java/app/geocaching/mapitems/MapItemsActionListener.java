/*
 * Click listener for the map items screen, where a fixed action code picks the behaviour. Action 0
 * stops any item load running on the activity's view model and publishes the current item again,
 * so the screen returns to what it showed before the load. Any other code closes the activity.
 */
package app.geocaching.mapitems;

import android.view.View;

import com.dradenia.locus.basic.features.mapItems.MapItemsActivity;

import kotlinx.coroutines.Job;

public final class MapItemsActionListener implements View.OnClickListener {

    public final int action;
    public final MapItemsActivity activity;

    public MapItemsActionListener(MapItemsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // cancel running load and show the current item again
                MapItemsActivity activity = this.activity;
                int POPUP_MENU_UNDO = MapItemsActivity.$stable;
                MapItemsViewModel viewModel = activity.getViewModel();
                Job handle = viewModel.loadJob;
                if (handle != null) {
                    // Cancels with no cause. The reference is cleared right after, so a later
                    // click finds no job to cancel.
                    handle.cancel((java.util.concurrent.CancellationException) null);
                }
                viewModel.loadJob = null;
                viewModel.mapItemLive.setSuccess(viewModel.currentItem);
                break;
            }
            default: {
                MapItemsActivity activity = this.activity;
                int POPUP_MENU_UNDO = MapItemsActivity.$stable;
                activity.finish();
                break;
            }
        }
    }
}
