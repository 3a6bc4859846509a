/*
 * A color setting whose onShow calls MapPaints.applySubtitleStyles, exactly as the background
 * heading line color setting does.
 */
package com.dradenia.locus.settings

import app.map.draw.MapPaints
import com.dradenia.android.library.androidCore.settings.values.PrefColor

class PrefMapHeadingLineColorFg(
    id: Int,
    titleId: Int,
    descId: Int,
    colorValue: Int,
    colorBackground: Int,
    colorDefault: Int,
    key: String,
) : PrefColor(id, titleId, descId, colorValue, colorBackground, colorDefault, key) {

    override fun onShow() {
        MapPaints.applySubtitleStyles()
    }
}
