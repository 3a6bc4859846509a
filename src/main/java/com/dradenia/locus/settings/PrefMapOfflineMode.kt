/*
 * Boolean preference whose onShow refreshes the map through the map state from LocusUtils.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.locus.util2.LocusUtils

class PrefMapOfflineMode(
    key: String,
    title: Int,
    summary: Int,
    order: Int,
    defVal: Boolean
) : PrefBoolean(key, title, summary, order, defVal) {

    override fun onShow() {
        LocusUtils.getMapState().refreshMap()
    }
}
