/*
 * Boolean preference for computing the selection area, defaulting to the caller's value; each
 * change makes the owner's host recalculate length and then repaint the map screen.
 */
package com.dradenia.locus.maps.selection

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

import weltatra.android.locus.R

import app.draw2.SelectionConfig

class ComputeAreaPref(
    val owner: SelectionConfig,
    defaultValue: Boolean
) : PrefBoolean("KEY_B_SELECTION_COMPUTE_AREA", R.string.measure_area,
    R.string._empty, 16, defaultValue) {

    override fun onValueChanged() {
        // recompute selection and refresh the map
        owner.host.recalculateLength(true)
        owner.host.mapScreen.repaintView()

    }
}
