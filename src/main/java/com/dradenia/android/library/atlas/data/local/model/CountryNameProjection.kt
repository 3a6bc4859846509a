/*
 * Country name row that keeps its translations as unparsed JSON text.
 */
package com.dradenia.android.library.atlas.data.local.model

data class CountryNameProjection(
    val name: String,
    val translations: String, // JSON String
) {

    /**
     * Reparses the JSON on every call; a missing language returns name.
     */
    fun getNameLocalised(langCode: String): String =
        parseJsonStringMap(translations)[langCode] ?: name
}
