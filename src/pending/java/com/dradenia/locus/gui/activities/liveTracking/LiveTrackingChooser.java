package com.dradenia.locus.gui.activities.liveTracking;

import android.support.v7.internal.view.menu.t;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItemRoot;
import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItemSub;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenLeft;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.services.liveTracking.LiveTrackingService;
import weltatra.android.locus.core.services.liveTracking.TrackingRegistry;
import weltatra.android.locus.core.services.liveTracking.TrackingTarget;

/**
 * Left pane of the live tracking dual screen: it lists every registered TrackingTarget as a sub
 * item under a single hidden root item. Each sub item carries its target in tag, and its
 * right-side flag is set when the service reports the target as the one being tracked. The
 * per-item popup offers delete and copy, with delete disabled for a running item.
 */
public class LiveTrackingChooser extends DualScreenLeft {

    @Override
    protected final ArrayList buildItems() {
        ArrayList<TrackingTarget> items = TrackingRegistry.getInstance().items;
        // Returns null, not an empty list, when the registry is missing or holds no targets.
        if (items == null || items.size() == 0)
            return null;

        ArrayList<DualAdapterItemRoot> adapterItems = new ArrayList<>();
        DualAdapterItemRoot dai1 = new DualAdapterItemRoot("0", 0, "", null);
        // The single root is hidden, so the targets appear as one flat list.
        dai1.setDisplayMode(DualAdapterItemRoot.DisplayMode.HIDDEN);
        adapterItems.add(dai1);

        for (int i = 0; i < items.size(); i++) {
            TrackingTarget targetItem = items.get(i);
            // The target name serves as both the item key and its label, and the loop index i
            // serves as its position id.
            DualAdapterItemSub dai2 = new DualAdapterItemSub(targetItem.getName(), i,
                    targetItem.getName(), null);
            dai2.tag = targetItem;
            dai2.setRightItem(LiveTrackingService.isSameTrackingItem(targetItem));
            dai1.getChildren().add(dai2);
        }

        return adapterItems;
    }

    @Override
    protected final com.dradenia.locus.gui.custom.dualScreen.DualAdapter.DualScreenAdapter createAdapterCallbacks() {
        return new ChooserCallbacks(this);
    }

    @Override
    protected final Spanned getEmptyMessage() {
        return Html.fromHtml("no data");
    }

    @Override
    protected final boolean onSubItemSelected(DualAdapterItemSub item) {
        ((LiveTrackingScreen) activity).hasLoadedFragments();
        return false;
    }

    @Override
    protected final void onSubItemAction(DualAdapterItemSub item) {
    }

    protected final void showItemMenu(View view, DualAdapterItemSub item) {
        t popup = new t(activity, view, true);
        // Delete is disabled rather than hidden while the item is running.
        popup.a(1, 0, getString(R.string.delete), R.drawable.ic_delete)
                .setEnabled(!item.isRunning());
        popup.a(2, 0, getString(R.string.copy_to), R.drawable.ic_guide);
        // set menu listener
        popup.a(new ItemMenuListener(this, item));
        // show menu
        popup.b();
    }

}
