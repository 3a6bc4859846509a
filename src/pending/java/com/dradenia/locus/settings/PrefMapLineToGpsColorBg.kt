package com.dradenia.locus.settings

import app.overlay.LocationOverlay
import com.dradenia.android.library.androidCore.settings.values.PrefColor

class PrefMapLineToGpsColorBg(
    id: Int,
    titleId: Int,
    descId: Int,
    colorValue: Int,
    colorBackground: Int,
    colorDefault: Int,
    key: String,
) : PrefColor(id, titleId, descId, colorValue, colorBackground, colorDefault, key) {

    /**
     * The line-to-GPS background color clears the accuracy circle, like the other line-to-GPS
     * settings.
     */
    override fun onShow() {
        LocationOverlay.trackLabelLayer = null
    }
}
