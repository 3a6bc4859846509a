/*
 * A list setting with two choices, relative and absolute. Its onShow calls
 * MapPaints.applyInfoStyles, the same call the other time ring settings make.
 */
package com.dradenia.locus.settings

import app.map.draw.MapPaints
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefList
import weltatra.android.locus.R
import kotlin.collections.HashMap

class PrefMapTimeRingsUnits(
    id: Int, titleId: Int, key: String, defaultValue: String,
    paramsMap: HashMap<String, Any>?
) : PrefList(id, titleId, key, defaultValue, paramsMap) {

    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText(R.string.pref_map_time_rings_units_relative),
            AnnotatedText(R.string.pref_map_time_rings_units_absolute)
        )
    }

    override fun getValues(): Array<String> {
        // The values pair with getItems by index, so relative stores "0" and absolute stores "1".
        return arrayOf("0", "1")
    }

    override fun onShow() {
        MapPaints.applyInfoStyles()
    }
}
