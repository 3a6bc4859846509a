/*
 * A spinner listener that writes the selected position into the point-popup preference's
 * labelsMode and marks the fragment for saving.
 */
package com.dradenia.locus.settings.values;

import android.view.View;
import android.widget.AdapterView;

public final class MapPointPopupSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final PrefMapPointPopup.PointPopupFragment fragment;
    public final PrefMapPointPopup pref;

    public MapPointPopupSpinnerListener(PrefMapPointPopup prefMapPointPopup, PrefMapPointPopup.PointPopupFragment pointPopupFragment) {
        this.pref = prefMapPointPopup;
        this.fragment = pointPopupFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored directly as the mode, so spinner entries must appear in mode
        // order. For example, the third entry gives labelsMode 2.
        this.pref.labelsMode = position;
        this.fragment.shouldSave = true;
    }

    /**
     * Clearing the selection leaves labelsMode and the save flag unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
