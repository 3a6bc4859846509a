/*
 * Shows a fixed list of feature groups in a scrollable view inside a titled panel with a back
 * button. createFeatureList is static and needs only a Context; it builds the groups in display
 * order, and ProFeatureViewBuilder turns them into row views. The rows are stacked in a vertical
 * LinearLayout, which is the single child of a ScrollView, and the ScrollView is returned. The
 * show and hide hooks do nothing.
 */
package com.dradenia.locus.gui.fragments.sliding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dradenia.locus.utils.features.ProFeatureGroup;
import com.dradenia.locus.utils.features.ProFeatureViewBuilder;

import java.util.ArrayList;

import weltatra.android.locus.core.gui.extension.DialogUtils;

public class MenuLocusPro extends ASlidingFragment {

    @Override
    protected final void onShow() {
        // do nothing
    }

    @Override
    protected final void onHide() {
        // do nothing
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is passed as a literal string rather than a resource, and wrapWithTitleCs also
        // adds a bottom back button.
        return wrapWithTitleCs(createFeatureList(getActivity()), "Locus Pro");
    }

    // STATIC METHODS

    public static View createFeatureList(Context c) {
        // create generic object
        ArrayList<ProFeatureGroup> items = new ArrayList<ProFeatureGroup>();
        ProFeatureGroup group;

        // AD-Free
        group = new ProFeatureGroup(null, 0, null);
        // The group created above has a null title and contains this single feature.
        group.addFeature("Ad-free");
        // The order of the items.add calls is the order in which ProFeatureViewBuilder receives
        // the groups.
        items.add(group);

        // FUNCTIONS
        group = new ProFeatureGroup("Functions", 0, null);
        group.addFeature("POI alert service");
        group.addFeature("Weather service");
        group.addFeature("Map overlays");
        group.addFeature("On-board map calibrator");
        group.addFeature("Live tracking service");
        group.addFeature("Backup manager");
        items.add(group);

        // TRACK RECORD
        group = new ProFeatureGroup("Track record", 0, null);
        group.addFeature("Track record widget");
        group.addFeature("Charts for tracks");
        group.addFeature("Recording profiles");
        group.addFeature("Support for recording by My Tracks");
        items.add(group);

        // NAVIGATION
        group = new ProFeatureGroup("Navigation", 0, null);
        group.addFeature("Text-to-speach");
        group.addFeature("Automatic route recalculation");
        group.addFeature("MapQuest - specify the parameters for calculation");
        items.add(group);

        // GEOCACHING
        group = new ProFeatureGroup("Geocaching", 0, null);
        group.addFeature("Manage all Field Notes");
        group.addFeature("Geocaching Live");
        items.add(group);

        // UNLIMITED
        group = new ProFeatureGroup("Unlimited", 0, null);
        group.addFeature("Unlimited usage of WMS services (in Free limited to 100 tiles per session)");
        group.addFeature("Unlimited usage of My Maps for A2.1 and more (in Free limited to three actions)");
        items.add(group);

        // SEARCHING
        group = new ProFeatureGroup("Searching", 0, null);
        group.addFeature("Simple online Google POI search");
        group.addFeature("GeoNames offline/online search");
        group.addFeature("GNS offline search");
        group.addFeature("Localized photo");
        items.add(group);

        // SPECIAL FEATURES
        group = new ProFeatureGroup("Special features", 0, null);
        group.addFeature("Offline altitude & altitude corrections");
        group.addFeature("Special map downloading as area around POIs");
        group.addFeature("Ability to download maps along imported or recorded track");
        group.addFeature("Auto-zoom by actual speed");
        group.addFeature("and more...");
        items.add(group);

        // system scroll view
        ScrollView sv = new ScrollView(c);

        // main linear layout
        LinearLayout ll = DialogUtils.createLinearLayout(c);
        // Vertical, so the group and feature views stack top to bottom in list order.
        ll.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView can hold only one direct child, so all rows go into ll rather than into sv.
        sv.addView(ll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // build list itself
        ArrayList<View> listViewItems = ProFeatureViewBuilder.createViews(c, items);
        for (int i = 0; i < listViewItems.size(); i++) {
            ll.addView(listViewItems.get(i), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The ScrollView is returned, not the inner layout, so the caller gets the scrolling
        // container.
        return sv;
    }

}
