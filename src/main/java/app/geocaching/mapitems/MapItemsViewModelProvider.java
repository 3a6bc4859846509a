/*
 * Supplier for looking up the activity's view model. Action 0 yields the activity's default
 * factory, 1 its view model store, and any other code its default creation extras; these are the
 * three inputs an androidx ViewModelProvider takes. Each call reads the value from the activity at
 * that time.
 */
package app.geocaching.mapitems;

import com.dradenia.locus.basic.features.mapItems.MapItemsActivity;

public final class MapItemsViewModelProvider implements kotlin.jvm.functions.Function0 {

    public final int action;
    public final MapItemsActivity activity;

    public MapItemsViewModelProvider(MapItemsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0: {
                MapItemsActivity activity = this.activity;
                return activity.getDefaultViewModelProviderFactory();
            }
            case 1: {
                MapItemsActivity activity = this.activity;
                return activity.getViewModelStore();
            }
            default: {
                MapItemsActivity activity = this.activity;
                return activity.getDefaultViewModelCreationExtras();
            }
        }
    }
}
