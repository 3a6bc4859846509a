/*
 * A color setting whose onShow calls MapPaints.applyInfoStyles. Every time ring setting makes this
 * same call.
 */
package com.dradenia.locus.settings

import app.map.draw.MapPaints
import com.dradenia.android.library.androidCore.settings.values.PrefColor

class PrefMapTimeRingsColorBg(
    id: Int,
    titleId: Int,
    descId: Int,
    colorValue: Int,
    colorBackground: Int,
    colorDefault: Int,
    key: String,
) : PrefColor(id, titleId, descId, colorValue, colorBackground, colorDefault, key) {

   override fun onShow() {
       MapPaints.applyInfoStyles()
   }
}
