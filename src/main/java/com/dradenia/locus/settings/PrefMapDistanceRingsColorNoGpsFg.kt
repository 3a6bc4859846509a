/*
 * A color setting whose onShow calls MapPaints.applyDashStyles, matching its background
 * counterpart and the other ring colors.
 */
package com.dradenia.locus.settings

import app.map.draw.MapPaints
import com.dradenia.android.library.androidCore.settings.values.PrefColor

class PrefMapDistanceRingsColorNoGpsFg(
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
