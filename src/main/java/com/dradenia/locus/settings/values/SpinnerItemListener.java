/*
 * Maps a spinner selection to the DuplicateCheckMode held in the payload of the matching list row.
 * The mode is written through the given EnumAccessor, which decides which field receives it, and
 * the fragment is marked for saving.
 */
package com.dradenia.locus.settings.values;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.listing.ListItemParams;
import settingsui.DuplicateCheckMode;

/**
 * Listener for changes in attached spinner
 */
public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

    public final ArrayList<ListItemParams> items;
    public final EnumAccessor accessor;
    public final PrefCheckForDuplicates.PrefFragment fragment;

    public SpinnerItemListener(ArrayList<ListItemParams> items, EnumAccessor accessor, PrefCheckForDuplicates.PrefFragment fragment) {
        this.items = items;
        this.accessor = accessor;
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // items must follow the spinner's order. A payload that is not a DuplicateCheckMode throws
        // ClassCastException.
        Object payload = items.get(position).payload;
        //noinspection ConstantConditions
        DuplicateCheckMode mode = (DuplicateCheckMode) payload;
        accessor.setValue(mode);
        fragment.shouldSave = true;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
