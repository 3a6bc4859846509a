/*
 * A boolean setting whose onShow gets the current map state from LocusUtils and asks it to refresh
 * the map.
 */
package com.dradenia.locus.settings

import app.locus.util2.LocusUtils
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

class PrefMapClipByCoverage(key: String, id: Int, titleId: Int, summaryId: Int, defaultValue: Boolean
) : PrefBoolean(key, id, titleId, summaryId, defaultValue) {

    override fun onShow() {
        LocusUtils.getMapState().refreshMap()
    }
}
