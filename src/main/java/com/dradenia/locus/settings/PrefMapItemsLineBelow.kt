/*
 * A list setting with the same seven choices as the line above setting, stored as the strings 0 to
 * 6. Labels and values pair by index, so choosing elevation at index 4 stores "4".
 */
package com.dradenia.locus.settings

import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefList
import weltatra.android.locus.R
import kotlin.collections.HashMap

class PrefMapItemsLineBelow(id: Int, titleId: Int, key: String, defaultValue: String,
                            paramsMap: HashMap<String, Any>?) :

    PrefList(id, titleId, key, defaultValue, paramsMap) {

    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText(R.string.nothing_to_display),
            AnnotatedText(R.string.distance),
            AnnotatedText(R.string.bearing),
            AnnotatedText(R.string.time_of_arrival),
            AnnotatedText(R.string.elevation),
            AnnotatedText(R.string.time_to_target),
            AnnotatedText(R.string.eta_time_to_target))
    }

    override fun getValues(): Array<String> {
        // Labels and values must keep the same length and order, because the label at each index
        // stores the string at that same index.
        return arrayOf("0", "1", "2", "3", "4", "5", "6")
    }
}
