/*
 * Stores the spinner position the user picks directly in PrefScreenOnOff.proximityWaves, so entry
 * order equals stored value; clearing the selection changes nothing.
 */
package com.dradenia.locus.settings.values;

import android.view.View;
import android.widget.AdapterView;

public final class ScreenOnOffSelectListener implements AdapterView.OnItemSelectedListener {
    public final PrefScreenOnOff prefScreen;
    public ScreenOnOffSelectListener(PrefScreenOnOff pref) {
        this.prefScreen = pref;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        prefScreen.proximityWaves = position;
    }

    @Override
    public final void onNothingSelected(AdapterView parent) { }
}
