package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui6.AnnotatedText
import weltatra.android.locus.R
import app.context.getIntRes
import java.util.HashMap

/**
 * Preference that stores by which location search results are sorted.
 */
class PrefSortSearchBy(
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
        // get items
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
        // prepare intermediate values
        val VALUE_DATA_SORT_BY_FIXED_GPS = R.integer.VALUE_DATA_SORT_BY_FIXED_GPS.getIntRes().toString()
        // Both values are read from integer resources on every call. Their order must match
        // getItems, with fixed GPS first and map screen centre second.
        val VALUE_DATA_SORT_BY_MAP_SCREEN_CENTER = R.integer.VALUE_DATA_SORT_BY_MAP_SCREEN_CENTER.getIntRes().toString()

        // return list of values
        return arrayOf(VALUE_DATA_SORT_BY_FIXED_GPS, VALUE_DATA_SORT_BY_MAP_SCREEN_CENTER)
    }
}
