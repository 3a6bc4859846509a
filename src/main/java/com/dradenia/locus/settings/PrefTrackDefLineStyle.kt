/*
 * A line-style preference for the global default track style. onShow repaints the map view after a
 * change.
 */
package com.dradenia.locus.settings

import com.dradenia.locus.settings.values.PrefLineStyle
import app.locus.util2.LocusUtils
import locus.api.objects.styles.LineStyle

/**
 * Preference that stores global default track style.
 */
class PrefTrackDefLineStyle(
    titleId: Int,
    summaryId: Int,
    key: String,
    defValue: LineStyle
) : PrefLineStyle(
    titleId,
    summaryId,
    key,
    defValue
) {

    override fun onShow() {
        LocusUtils.getMapState().repaintView()
    }
}
