/*
 * Fragment that lists the logs of the geocache held in GeocachingScreen.data. A short click on a
 * row goes to ItemCounter along with the same list, and a long click goes to DetailClickListener.
 * The activity is stored in onAttach and used in onCreateView to build the list.
 */
package com.dradenia.locus.geocaching.gui;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import weltatra.android.locus.core.geoData.GeoDataUtils;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.DialogUtils;

public class GeocachingLogs extends Fragment {

    // reference to current activity
    CustomActivity activity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails if the host activity is not a CustomActivity.
        this.activity = (CustomActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This reads the static GeocachingScreen.data, which must already hold the geocache.
        ArrayList items = GeoDataUtils.getLogs(activity,
                GeocachingScreen.data.geocache);
        ListView listView = DialogUtils.createListView(activity, false, items);
        listView.setOnItemClickListener(new ItemCounter(this, items));
        listView.setOnItemLongClickListener(new DetailClickListener(this));

        // The ListView itself is the whole fragment view, with no wrapping layout.
        return listView;
    }

}
