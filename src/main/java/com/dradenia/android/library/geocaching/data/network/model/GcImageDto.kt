/*
 * Holds one image's metadata; defaults are empty strings and, for createdDate, the moment the
 * instance is built.
 */
package com.dradenia.android.library.geocaching.data.network.model

import java.util.Date

data class GcImageDto(
    val name: String = "",
    val description: String = "",
    val url: String = "",
    val thumbnailUrl: String = "",
    val referenceCode: String = "",
    val createdDate: Date = Date(),
) {

    /**
     * Names all six constructor properties, so it must change whenever they do.
     */
    internal companion object {

        // call all properties of object
        val getAllVars = "name,description,url,thumbnailUrl,referenceCode,createdDate"
    }
}
