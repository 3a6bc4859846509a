/*
 * A click handler for the icon-pack list. It gives the clicked row to the fragment and then closes
 * the dialog.
 */
package com.dradenia.locus.settings.values;

import app.listing.ItemClickListener;
import app.listing.ListItemAdapter;
import app.listing.ListItemParams;

public final class MapIconPackListener implements ItemClickListener {
    public final PrefMapIconPack.IconPackFragment fragment;

    public MapIconPackListener(PrefMapIconPack.IconPackFragment iconPackFragment) {
        this.fragment = iconPackFragment;
    }

    @Override
    public final void onItemClick(ListItemAdapter listItemAdapter, ListItemParams listItemParams, int position) {
        // The position argument is unused, because the row object itself identifies the choice.
        PrefMapIconPack.IconPackFragment iconPackFragment = this.fragment;
        // The fragment handles the selection before the dialog is dismissed.
        iconPackFragment.onItemSelected(listItemParams);
        iconPackFragment.dismiss();
    }
}
