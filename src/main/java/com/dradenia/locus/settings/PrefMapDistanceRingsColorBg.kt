/*
 * A color setting whose onShow calls MapPaints.applyDashStyles. The other distance ring color
 * settings share this call.
 */
package com.dradenia.locus.settings

import app.map.draw.MapPaints
import com.dradenia.android.library.androidCore.settings.values.PrefColor

class PrefMapDistanceRingsColorBg(
    id: Int,
    titleId: Int,
    descId: Int,
    colorValue: Int,
    colorBackground: Int,
    colorDefault: Int,
    key: String,
) : PrefColor(id, titleId, descId, colorValue, colorBackground, colorDefault, key) {

    override fun onShow() {
        MapPaints.applyDashStyles()
    }
}
