package com.dradenia.android.library.geocaching.api.data.network.model

import com.dradenia.locus.basic.geocaching.api.data.GcUser

/**
 * A log view used for user interface rendering, it combines logs with images.
 *
 * @param referenceCode Log reference code.
 * @param loggedDate The date that the log was created.
 * @param text The text of the log.
 * @param geocacheLogType The type of this log entry.
 * @param usedFavoritePoint
 * Indicates if a log-able favorite point was used for a favorite point when this log was
 * posted. A value of true indicates a favorite point was used and a value of false indicates
 * one wasn't used or the user doesn't have any available.
 * @param owner The owner of the log entry.
 * @param images The list of images associated with this geocache log.
 */
data class GcGeocacheLog(

        val referenceCode: String = "",

        val ownerCode: String = "",

        val imageCount: Int = 0,

        val loggedDate: String,

        val text: String,

        val geocacheLogType: GcType,

        val updatedCoordinates: GcCoordinates? = null,

        val geocacheCode: String = "",

        val geocacheName: String = "",

        val usedFavoritePoint: Boolean = false,

        val owner: GcUser? = null,

        val images: Array<GcImage> = arrayOf()) {


    /**
     * Only these fields are requested. ownerCode, imageCount, geocacheCode, geocacheName,
     * usedFavoritePoint and images are left out, so a log read with this list gets nothing for
     * them. Brackets limit a nested object to the listed fields, so owner gets only username and
     * findCount.
     */
    companion object {

        /**
         * A comma separated list of property names to include in the returned value object.
         */
        val getVars: String
            get() = "referenceCode,loggedDate,text,geocacheLogType[id],updatedCoordinates," +
                    "owner[username,findCount]"
    }
}
