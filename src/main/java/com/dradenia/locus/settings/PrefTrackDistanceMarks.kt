/*
 * A boolean preference for distance marks on tracks. onShow first invalidates the settings and
 * then repaints the map.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.locus.util2.LocusUtils
import app.map.action.MapContent

/**
 * Preference that defines whether distance marks are visible on the track.
 */
class PrefTrackDistanceMarks(
    key: String,
    titleId: Int,
    summaryId: Int,
    imageResId: Int,
    defValue: Boolean
) : PrefBoolean(
    key,
    titleId,
    summaryId,
    imageResId,
    defValue
) {

    override fun onShow() {
        // The repaint goes to MapContent.currentInstance when one exists; otherwise it goes to the
        // map state from LocusUtils.
        LocusUtils.getSettings().invalidate(true)
        (MapContent.currentInstance ?: LocusUtils.getMapState()).repaintView()
    }
}
