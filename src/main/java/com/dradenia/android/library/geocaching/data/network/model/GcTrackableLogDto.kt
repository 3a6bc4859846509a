package com.dradenia.android.library.geocaching.data.network.model

import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto
import java.util.Date

/**
 * Trackable log as returned by the Geocaching API.
 *
 * @property referenceCode The trackable log's reference code
 * @property ownerCode The code of the log's owner
 * @property trackableCode The trackable code
 * @property geocacheCode The geocache code
 * @property geocacheName The geocache name
 * @property loggedDate The date of the log
 * @property text The text of the trackable log
 * @property imageCount The number of attached images of the trackable log
 * @property isRot13Encoded Flag if the content of [text] is ROT13 encoded
 * @property trackableLogType [GcTypeDto] The type of the trackable log
 * @property coordinates [GcCoordinatesDto] The coordinates of the trackable log
 * @property trackingNumber The tracking number of the trackable
 * @property url The URL of the trackable log
 * @property owner [GcUserDto] The user who created the trackable log
 */
data class GcTrackableLogDto(

    val referenceCode: String = "",
    val ownerCode: String = "",
    val trackableCode: String = "",
    val geocacheCode: String = "",
    val geocacheName: String = "",
    val loggedDate: Date = Date(),
    val text: String = "",
    val imageCount: Int = 0,
    val isRot13Encoded: Boolean = false,
    val trackableLogType: GcTypeDto? = null,
    val coordinates: GcCoordinatesDto? = null,
    val trackingNumber: String = "",
    val url: String = "",
    val owner: GcUserDto? = null
)
