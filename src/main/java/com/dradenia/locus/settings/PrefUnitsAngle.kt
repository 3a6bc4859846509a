/*
 * A list preference for angle units with five choices, stored as "0" to "4". onShow copies the
 * stored choice as an integer into FormatUtils.angleUnits.scale.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui6.AnnotatedText
import weltatra.android.locus.R
import app.context.FormatUtils
import java.util.HashMap

/**
 * Preference that stores angle units (degree, mil, gradian, etc.).
 */
class PrefUnitsAngle(
    titleId: Int,
    imageResId: Int,
    key: String,
    defValue: String,
    params: HashMap<String, Any>? = null
) : PrefList(
    titleId,
    imageResId,
    key,
    defValue,
    extras = params
) {

    /**
     * Get possible values.
     * @return list of values
     */
    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText(R.string.pref_units_angle_degree),
            AnnotatedText(R.string.pref_units_angle_mil),
            AnnotatedText(R.string.pref_units_angle_russian_mil),
            AnnotatedText(R.string.pref_units_angle_us_artillery_mil),
            AnnotatedText(R.string.pref_units_angle_gradian)
        )
    }

    /**
     * Get possible keys.
     * @return list of keys
     */
    override fun getValues(): Array<String> {
        // The order matches getItems: "0" degree, "1" mil, "2" Russian mil, "3" US artillery mil,
        // "4" gradian.
        return arrayOf(
            "0",
            "1",
            "2",
            "3",
            "4"
        )
    }

    override fun onShow() {
        // getInt() reads the stored choice as an Int, e.g. "4" sets scale to 4 for gradian.
        // Reordering these values changes what choices already stored mean.
        FormatUtils.angleUnits.scale = getInt()
    }
}
