/*
 * A list setting with seven fixed choices, from nothing to display through ETA time to target,
 * stored as the strings 0 to 6. getItems and getValues pair by index, so choosing time of arrival
 * at index 3 stores "3".
 */
package com.dradenia.locus.settings

import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefList
import weltatra.android.locus.R
import kotlin.collections.HashMap

class PrefMapItemsLineAbove(
    id: Int,
    titleId: Int,
    key: String,
    defaultValue: String,
    paramsMap: HashMap<String, Any>?
) : PrefList(id, titleId, key, defaultValue, paramsMap) {

    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText(R.string.nothing_to_display),
            AnnotatedText(R.string.distance),
            AnnotatedText(R.string.bearing),
            AnnotatedText(R.string.time_of_arrival),
            AnnotatedText(R.string.elevation),
            AnnotatedText(R.string.time_to_target),
            AnnotatedText(R.string.eta_time_to_target)
        )
    }

    override fun getValues(): Array<String> {
        // A new label needs the next number added here as well, or the two arrays differ in
        // length.
        return arrayOf("0", "1", "2", "3", "4", "5", "6")
    }
}
