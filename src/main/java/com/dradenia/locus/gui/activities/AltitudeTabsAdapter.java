/*
 * Supplies the altitude manager's pager with three fixed pages whose item IDs 0, 1 and 2 equal
 * their positions. The activity relies on this when it stores and restores the last tab and when
 * it finds fragments by ID. getItem builds a new fragment for each ID, getPageTitleForItemId gives
 * the tab labels, and both return null for any other ID.
 */
package com.dradenia.locus.gui.activities;

import androidx.fragment.app.Fragment;

import ui.pager.ViewPagerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import weltatra.android.locus.R;

/**
 * Tab adapter for mapping fragments with tab.
 */
public final class AltitudeTabsAdapter extends ViewPagerFragmentAdapter {

    /**
     * Parent activity.
     */
    public final AltitudeManagerActivity activity;

    public AltitudeTabsAdapter(AltitudeManagerActivity a) {
        // The pages live in the activity's support fragment manager.
        super(a.getSupportFragmentManager());
        this.activity = a;
    }

    @Override
    public final List<Long> getItemIds() {
        ArrayList<Long> ret = new ArrayList<>();
        ret.add(0L);
        ret.add(1L);
        ret.add(2L);
        return ret;
    }

    @Override
    public final Fragment getItem(long itemId) {
        if (itemId == 0) {
            return new AltitudeManagerActivity.SettingsFragment();
        } else if (itemId == 1) {
            return new AltitudeManagerActivity.CorrectionFragment();
        } else if (itemId == 2) {
            return new AltitudeManagerActivity.PressureSensorFragment();
        }
        return null;
    }

    @Override
    public final CharSequence getPageTitleForItemId(long itemId) {
        if (itemId == 0) {
            return activity.getString(R.string.settings);
        } else if (itemId == 1) {
            return activity.getString(R.string.offset);
        } else if (itemId == 2) {
            return activity.getString(R.string.pressure);
        } else {
            return null;
        }
    }
}
