package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * Default location for new points.
 */
class PrefPointDefaultLocation(
    titleId: Int,
    imageResId: Int,
    key: String,
    defValue: String
) : PrefList(
    titleId,
    imageResId,
    key,
    defValue
) {

    /**
     * Get possible values.
     * @return list of values
     */
    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText(R.string.pref_point_default_location_gps),
            AnnotatedText(R.string.pref_point_default_location_map_screen_center)
        )
    }

    /**
     * Get possible keys.
     * @return list of keys
     */
    override fun getValues(): Array<String> {
        // Index-aligned with getItems: "0" is the GPS location and "1" the map screen centre.
        return arrayOf("0", "1")
    }
}
