/*
 * Each time the checkbox is toggled, saves the local track search full-text state under the key
 * that SearchLocalTracksFragment reads to restore the checkbox.
 */
package com.dradenia.locus.features.search.localTracks

import android.widget.CompoundButton
import app.locus.background.PaidStorage as AppSettings

/**
 * Listener for full text check change.
 */
internal object FullTextCheckListener : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        AppSettings.prim.putPref(isChecked, "KEY_B_SEARCH_LOCAL_TRACKS_CHB_FULL_TEXT")
    }

}
