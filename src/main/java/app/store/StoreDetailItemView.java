/*
 * Sheet controller for a store item's detail panel. The constructor inflates the detail layout
 * into the given container and binds the item view holder and the panel buttons from it. Every
 * show or hide then calls the supplied callback, unless skipNextEvent has been set, in which case
 * that one event is swallowed.
 */
package app.store;

import android.view.View;
import android.view.ViewGroup;

import app.bottomsheet.BaseSheetController;
import app.store.ui.StoreGridItemViewHolder;

import com.dradenia.android.library.androidCore.ui.views.PanelButtons;
import com.dradenia.locus.api.v2.server.data.StoreDataItem;
import com.dradenia.locus.features.store.gui.StoreActivity;

import weltatra.android.locus.R;

public final class StoreDetailItemView extends BaseSheetController {
    public final StoreActivity activity;
    public StoreDataItem item;
    public final kotlin.jvm.functions.Function0 onInvoke;
    public final StoreGridItemViewHolder mapItemView;
    public final PanelButtons panelButtons;
    public boolean skipNextEvent;

    public StoreDetailItemView(StoreActivity activity, ViewGroup viewGroup, kotlin.jvm.functions.Function0 storeMapAction) {
        super(activity, viewGroup);
        this.activity = activity;
        this.onInvoke = storeMapAction;
        // Inflation must come first, because the view holder and the panel_buttons lookup both
        // search viewGroup for views that this layout adds.
        View.inflate(activity, R.layout.store_screen_map_item_detail, viewGroup);
        this.mapItemView = new StoreGridItemViewHolder(viewGroup);
        View findViewById = viewGroup.findViewById(R.id.panel_buttons);
        // A missing view is stored as null, while a view of another class under that id fails here
        // with ClassCastException.
        this.panelButtons = (PanelButtons) findViewById;
    }

    @Override
    public final void onHide() {
        // The flag is one-shot: whichever of onShow or onHide arrives first clears it, and later
        // events invoke the callback again.
        if (this.skipNextEvent) {
            this.skipNextEvent = false;
        } else {
            this.onInvoke.invoke();
        }
    }

    @Override
    public final void onShow() {
        if (this.skipNextEvent) {
            this.skipNextEvent = false;
        } else {
            this.onInvoke.invoke();
        }
    }
}
