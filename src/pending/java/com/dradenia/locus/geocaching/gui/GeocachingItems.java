/*
 * Shows the items of the geocache held in GeocachingScreen.data as a sorted list that fills the
 * fragment. onCreate stores the hosting GeocachingScreen, and onCreateView later uses it to build
 * the layout and the ListView. The click listener is given the same sorted list that fills the
 * ListView, so a clicked position refers to the entry shown at that row.
 */
package com.dradenia.locus.geocaching.gui;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.geoData.GeoDataUtils;

public class GeocachingItems extends Fragment {

    // reference to parent screen that is responsible for this layout
    GeocachingScreen screen;
    // layout for this screen
    private LinearLayout layout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException if this fragment is hosted by any activity other
        // than GeocachingScreen.
        screen = (GeocachingScreen) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This depends on onCreate having already set screen.
        layout = DialogUtils.createRootLayout(screen);

        // This reads the static GeocachingScreen.data, so that data must be loaded before the
        // fragment builds its view.
        ArrayList items = GeoDataUtils.getItems(GeocachingScreen.data.geocache);
        // The list is sorted in place before it is handed to the adapter and the listener, so both
        // see the same order.
        Collections.sort(items, new ItemComparator(this));

        ListView listView = new ListView(screen);
        DialogUtils.fillListView(screen, listView, false, items);
        listView.setOnItemClickListener(new ItemClickListener(this, items));
        // The -1, -1 values are MATCH_PARENT for width and height, so the list fills the root
        // layout.
        layout.addView(listView, -1, -1);

        return layout;
    }

}
