/*
 * Handles a click in the control-style list. It stores the clicked entry's id as the preference's
 * style, marks the fragment for saving and closes it.
 */
package com.dradenia.locus.settings.values;

import java.util.ArrayList;

import app.listing.ItemClickListener;
import app.listing.ListItemAdapter;
import app.listing.ListItemParams;

public final class MapControlStyleListener implements ItemClickListener {
    public final ArrayList items;
    public final PrefMapControlStyle.ControlStyleFragment fragment;
    public final PrefMapControlStyle pref;

    public MapControlStyleListener(PrefMapControlStyle prefMapControlStyle, ArrayList arrayList, PrefMapControlStyle.ControlStyleFragment controlStyleFragment) {
        this.pref = prefMapControlStyle;
        this.items = arrayList;
        this.fragment = controlStyleFragment;
    }

    @Override
    public final void onItemClick(ListItemAdapter listItemAdapter, ListItemParams listItemParams, int position) {
        // The row is taken from the captured items list by position, not from the passed
        // ListItemParams, so that list must match the adapter's order. The long itemId is narrowed
        // to int.
        this.pref.style = (int) ((ListItemParams) this.items.get(position)).itemId;
        this.fragment.shouldSave = true;
        this.fragment.dismiss();
    }
}
