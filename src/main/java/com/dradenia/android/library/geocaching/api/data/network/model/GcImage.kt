package com.dradenia.android.library.geocaching.api.data.network.model

import java.util.Date

/**
 * Represents an image associated with a geocache log.
 *
 * @param description The Caption of the image.
 * @param url The URL of the image.
 * @param thumbnailUrl The URL of the thumbnail version of the image.
 * @param referenceCode The image reference code.
 * @param createdDate The time that the geocache log image was created.
 */
data class GcImage(

        val description: String = "",

        val url: String = "",

        val thumbnailUrl: String = "",

        val referenceCode: String = "",

        val createdDate: Date = Date()) {

    /**
     * Names every constructor property of GcImage, so a property added to the class must also be
     * added here to be requested.
     */
    companion object {

        /**
         * GetVars for all parameters.
         */
        val getAllVars: String
            get() = "description,url,thumbnailUrl,referenceCode,createdDate"
    }

}
