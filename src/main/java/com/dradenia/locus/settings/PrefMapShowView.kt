package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.locus.util2.LocusUtils

/**
 * Boolean preference whose onShow updates the view state of the map state from LocusUtils.
 */
class PrefMapShowView(
    key: String,
    title: Int,
    summary: Int,
    order: Int,
    defValue: Boolean
) : PrefBoolean(key, title, summary, order, defValue) {

    override fun onShow() {
        // update views on the map
        LocusUtils.getMapState().updateViewState()
    }
}
