package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.locus.util2.LocusUtils

/**
 * Boolean preference for the magnifier whose onShow updates the map state's view state instead of
 * repainting.
 */
class PrefMapShowMagnifier(
    key: String,
    title: Int,
    summary: Int,
    order: Int,
    defValue: Boolean
) : PrefBoolean(key, title, summary, order, defValue) {

    override fun onShow() {
        // update views on the map
        val mapState = LocusUtils.getMapState()
        mapState.updateViewState()
    }
}
