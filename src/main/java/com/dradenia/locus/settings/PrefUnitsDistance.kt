/*
 * Offers seven length unit choices whose stored values equal their positions. onShow then copies
 * the selected int into the FormatUtils accuracy and length unit scales and derives a separate
 * precipitation scale from it.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import java.util.HashMap
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.context.FormatUtils
import app.context.ResourceUtils

class PrefUnitsDistance(
    index: Int,
    flags: Int,
    key: String,
    title: String,
    data: HashMap<String, Any?>?
) : PrefList(index, flags, key, title, data) {

    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText("${ResourceUtils.getStringRes(R.string.pref_units_length_me)} (m)"),
            AnnotatedText("${ResourceUtils.getStringRes(R.string.pref_units_length_me)} (m/km)"),
            AnnotatedText("${ResourceUtils.getStringRes(R.string.pref_units_length_im)} (ft)"),
            AnnotatedText("${ResourceUtils.getStringRes(R.string.pref_units_length_im)} (ft/mi)"),
            AnnotatedText("${ResourceUtils.getStringRes(R.string.pref_units_length_im)} (yd)"),
            AnnotatedText("${ResourceUtils.getStringRes(R.string.pref_units_length_im)} (yd/mi)"),
            AnnotatedText("${ResourceUtils.getStringRes(R.string.pref_units_length_na)} (m/nmi)")
        )
    }

    override fun getValues(): Array<String> {
        return arrayOf("0", "1", "2", "3", "4", "5", "6")
    }

    override fun onShow() {
        FormatUtils.accuracyUnits.scale = getInt()
        FormatUtils.lengthUnits.scale = getInt()

        // update scale
        val holder = FormatUtils.precipitationUnits
        val index = getInt()
        // Indices 2 to 5 are the ft and yd entries and give scale 1, while 0, 1 and 6 give 0. For
        // example, 3 (ft/mi) gives 1 and 6 (m/nmi) gives 0.
        holder.scale = if (index == 2 || index == 3 || index == 4 || index == 5) 1 else 0
    }
}
