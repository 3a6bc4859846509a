package com.dradenia.android.library.geocaching.data.network.model

import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto
import java.util.Date

/**
 * Trackable as returned by the Geocaching API.
 *
 * @property referenceCode The trackable's reference code
 * @property iconUrl The URL of an icon for the trackable
 * @property name The trackable's title
 * @property goal The goal of the trackable
 * @property description The description of the trackable
 * @property releasedDate The release date of the trackable
 * @property originCountry The origin country of the trackable
 * @property currentGeocacheCode The current geocache code of the trackable
 * @property currentGeocacheName The current geocache name of the trackable
 * @property url The URL of the trackable
 * @property owner [GcUserDto] The owner of the trackable
 * @property holder [GcUserDto] The current holder of the trackable
 */
data class GcTrackableDto(

    val referenceCode: String = "",
    val iconUrl: String = "",
    val name: String = "",
    val goal: String = "",
    val description: String = "",
    val releasedDate: Date = Date(),
    val originCountry: String = "",
    val currentGeocacheCode: String = "",
    val currentGeocacheName: String = "",
    val url: String = "",
    val owner: GcUserDto? = null,
    val holder: GcUserDto? = null
) {

    companion object {

        /** All request variables of this model for usage with API */
        val getVars: String
            get() = listOf(
                "referenceCode",
                "iconUrl",
                "name",
                "goal",
                "description",
                "releasedDate",
                "originCountry",
                "currentGeocacheCode",
                "currentGeocacheName",
                "url",
                "owner[username]",
                "holder[username]"
            ).joinToString(",")
    }
}
