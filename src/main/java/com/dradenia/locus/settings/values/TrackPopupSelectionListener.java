/*
 * Passes each spinner selection to the track popup preference as its label mode and marks the
 * owning fragment as needing a save.
 */
package com.dradenia.locus.settings.values;

import android.view.View;
import android.widget.AdapterView;

public final class TrackPopupSelectionListener implements AdapterView.OnItemSelectedListener {

    public final PrefMapTrackPopup popup;
    public final PrefMapTrackPopup.TrackPopupPrefFragment owner;
    public TrackPopupSelectionListener(PrefMapTrackPopup pref, PrefMapTrackPopup.TrackPopupPrefFragment prefFragment) {

        this.popup = pref;
        this.owner = prefFragment;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        popup.setLabelMode(position);
        // Set only on a real selection; onNothingSelected leaves both the mode and this flag
        // untouched.
        owner.shouldSave = true;
    }

    @Override
    public final void onNothingSelected(AdapterView parent) { }
}
