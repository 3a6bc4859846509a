/*
 * Each time the checkbox is toggled, saves whether full-text search is on for local point search,
 * under the key that SearchLocalPointsFragment reads back.
 */
package com.dradenia.locus.features.search.localPoints

import android.widget.CompoundButton
import app.locus.background.PaidStorage

/**
 * Listener for full text check change.
 */
internal object FullTextCheckListener : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        PaidStorage.prim.putPref(isChecked, "KEY_B_SEARCH_LOCAL_POINTS_CHB_FULL_TEXT")
    }

}
