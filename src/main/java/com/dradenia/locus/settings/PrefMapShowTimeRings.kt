package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.locus.util2.LocusUtils

/**
 * Boolean preference for time rings whose onShow repaints the map through the map state from
 * LocusUtils.
 */
class PrefMapShowTimeRings(
    key: String,
    title: Int,
    summary: Int,
    order: Int,
    defValue: Boolean
) : PrefBoolean(key, title, summary, order, defValue) {

    override fun onShow() {
        // repaint map to match user preference
        LocusUtils.getMapState().repaintView()
    }
}
