/*
 * Supplies the popup menu for rows in the voice chooser list. Only rows whose payload is a
 * VifFiles get a menu, and that menu holds a single Delete entry. The entry's action is a
 * DispatchLambda that carries the clicked row, the shared items list and the ListBuilder callback.
 */
package com.dradenia.locus.settings.values;

import android.view.View;
import java.util.ArrayList;
import app.listing.ItemMenuProvider;
import app.listing.ListBuilder;
import app.listing.ListItemParams;
import weltatra.android.locus.R;
import app.popup.PopupMenuHelper;
import routeplanner.DispatchLambda;
import app.settings.ui2.VifFiles;

public final class VoiceItemMenuListener implements ItemMenuProvider {

    public final PrefNavigationChooseVoice.PrefFragment owner;
    public final ArrayList items;
    public final ListBuilder deleteCallback;

    public VoiceItemMenuListener(
            PrefNavigationChooseVoice.PrefFragment fragment, ArrayList childPairs, ListBuilder callback) {
        this.owner = fragment;
        this.items = childPairs;
        this.deleteCallback = callback;
    }

    @Override
    public final boolean hasMenu(ListItemParams item) {
        // A null payload fails instanceof, so such rows get no menu.
        return item.payload instanceof VifFiles;
    }

    @Override
    public final void bindMenu(ListItemParams params, View anchor) {
        // Anchored on the clicked view; requireActivity throws if the fragment is not attached
        // when the menu is bound.
        PopupMenuHelper menu = new PopupMenuHelper(owner.requireActivity(), anchor, 0, 0);

        menu.addItem(0L, R.string.delete,
                R.drawable.ic_delete, new DispatchLambda(8, params, items, deleteCallback));
        menu.show(false);
    }
}
