/*
 * Offers kilogram ("0") or pound ("1"), and onShow copies the selected int into
 * FormatUtils.weightUnits.scale.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import java.util.HashMap
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.context.FormatUtils

class PrefUnitsWeight(
    index: Int,
    flags: Int,
    key: String,
    title: String,
    data: HashMap<String, Any?>?
) : PrefList(index, flags, key, title, data) {

    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText(R.string.pref_units_weight_kilogram),
            AnnotatedText(R.string.pref_units_weight_pound)
        )
    }

    override fun getValues(): Array<String> {
        return arrayOf("0", "1")
    }

    override fun onShow() {
        // The scale is the item position; reordering getItems without getValues would change the
        // displayed unit.
        FormatUtils.weightUnits.scale = getInt()
    }
}
