/*
 * Boolean preference for POI grouping on the map. onShow invalidates the settings data, then
 * repaints the map.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.locus.util2.LocusUtils

class PrefMapPoiGrouping(
    key: String,
    title: Int,
    summary: Int,
    order: Int,
    defValue: Boolean
) : PrefBoolean(key, title, summary, order, defValue) {

    override fun onShow() {
        // update settings data
        LocusUtils.getSettings().invalidate(false)

        // repaint map to match user preference
        LocusUtils.getMapState().repaintView()
    }
}
