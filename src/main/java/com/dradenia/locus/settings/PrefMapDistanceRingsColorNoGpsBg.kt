/*
 * A color setting whose onShow calls MapPaints.applyDashStyles, the same call that the other
 * distance ring colors make.
 */
package com.dradenia.locus.settings

import app.map.draw.MapPaints
import com.dradenia.android.library.androidCore.settings.values.PrefColor

class PrefMapDistanceRingsColorNoGpsBg(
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
