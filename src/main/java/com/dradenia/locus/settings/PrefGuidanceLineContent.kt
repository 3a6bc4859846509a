/*
 * Offers six choices for a guidance line, pairing each label in getItems with the value string at
 * the same position in getValues.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import java.util.HashMap
import weltatra.android.locus.R
import app.ui6.AnnotatedText

internal class PrefGuidanceLineContent(
    index: Int,
    flags: Int,
    key: String,
    title: String,
    data: HashMap<String, Any?>?
) : PrefList(index, flags, key, title, data) {

    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText(R.string.nothing_to_display),
            AnnotatedText(R.string.distance),
            AnnotatedText(R.string.bearing),
            AnnotatedText(R.string.time_to_target),
            AnnotatedText(R.string.elevation),
            AnnotatedText(R.string.eta_time_to_target)
        )
    }

    override fun getValues(): Array<String> {
        // The values are not in label order: time_to_target stores "5" and elevation stores "4".
        // Reordering either array changes which option a stored value selects.
        return arrayOf("0", "1", "2", "5", "4", "6")
    }
}
