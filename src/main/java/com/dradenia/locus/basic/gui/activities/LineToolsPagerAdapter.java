/*
 * Supplies the line tools pager with two pages keyed by ids 0 and 1. Id 0 is the single-line
 * distance and bearing page and id 1 the intersection page; titles and fragments are looked up by
 * the same ids.
 */
package com.dradenia.locus.basic.gui.activities;

import android.content.Context;

import androidx.fragment.app.Fragment;

import ui.pager.ViewPagerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import weltatra.android.locus.R;

/**
 * Adapter for the pages of line tools.
 */
public final class LineToolsPagerAdapter extends ViewPagerFragmentAdapter {

    /**
     * Used as the Context for resolving tab title strings.
     */
    public final LineToolsActivity activity;

    public LineToolsPagerAdapter(LineToolsActivity activity) {
        // Fragments are managed through the activity's support fragment manager.
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    @Override
    public final List getItemIds() {
        // prepare ids
        ArrayList<Long> out = new ArrayList<>();
        // The order of this list is the tab order.
        out.add(0L);
        out.add(1L);

        return out;
    }

    @Override
    public final CharSequence getPageTitleForItemId(long id) {
        Context c = activity;
        if (id == 0) {
            return c.getString(R.string.tab_single_line);
        } else if (id == 1) {
            return c.getString(R.string.intersection);
        }

        // Ids other than 0 and 1 get no title, and getItem likewise returns null for them.
        return null;
    }

    @Override
    public final Fragment getItem(long id) {
        if (id == 0) {
            return new LineToolsActivity.DrawLineFragment();
        } else if (id == 1) {
            return new LineToolsActivity.IntersectionFragment();
        }
        return null;
    }
}
