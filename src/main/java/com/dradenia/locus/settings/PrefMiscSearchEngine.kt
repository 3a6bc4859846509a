package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui6.AnnotatedText
import geocode.GeocoderType
import java.util.HashMap

/**
 * Preference for setting default geocoder engine.
 */
class PrefMiscSearchEngine(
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
        // An empty list of enabled geocoders leaves this preference with no options.
        return GeocoderType.getEnabledGeocoderTypes().map {
            AnnotatedText(it.name)
        }.toTypedArray()
    }

    /**
     * Get possible keys.
     * @return list of keys
     */
    override fun getValues(): Array<String> {
        // Calls getEnabledGeocoderTypes again. Names and ids pair up only if both calls return the
        // same types in the same order.
        return GeocoderType.getEnabledGeocoderTypes().map {
            it.id.toString()
        }.toTypedArray()
    }
}
