package com.dradenia.android.library.geocaching.data.network.model

import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto
import com.dradenia.android.library.geocaching.view.model.GcaLogType
import app.ui.helpers.parseReferenceCode
import geocaching.auth.JsonAdapters
import locus.api.objects.geocaching.GeocachingImage
import locus.api.objects.geocaching.GeocachingLog

data class GcGeocacheLogDto(
    val referenceCode: String = "",
    val ownerCode: String = "",
    val imageCount: Int = 0,
    val loggedDate: String,
    val text: String,
    val geocacheLogType: GcTypeDto,
    val updatedCoordinates: GcCoordinatesDto? = null,
    val geocacheCode: String = "",
    val geocacheName: String = "",
    val usedFavoritePoint: Boolean = false,
    val owner: GcUserDto? = null,
    val images: Array<GcImageDto> = emptyArray()
) {

    companion object {

        /** All variables required to create log object */
        val getVars: String
            get() = "referenceCode,loggedDate,text,geocacheLogType[id],updatedCoordinates,owner[username,findCount]"

        /** All variables required to create log object and include image data */
        val getVarsWithImages: String
            get() = getVars + ",images[" + GcImageDto.getAllVars + "]"
    }
}

internal fun GcGeocacheLogDto.toDomain(): GeocachingLog? {

    // convert type
    val logType = GcaLogType.entries.find { it.gcApiId == geocacheLogType.id } ?: return null

    // create output log
    val log = GeocachingLog().apply {
        id = parseReferenceCode(referenceCode)
        type = logType.id
        // Parses loggedDate with the shared date adapter and stores its time value.
        date = JsonAdapters.DATE_ADAPTER.fromJson(loggedDate).time
        // Without an owner, the finder is empty and the found count is zero.
        finder = owner?.username ?: ""
        findersFound = owner?.findCount ?: 0
        logText = text
        // If there are no updated coordinates, both values stay 0.0.
        cooLon = updatedCoordinates?.longitude ?: 0.0
        cooLat = updatedCoordinates?.latitude  ?: 0.0
    }

    // add images
    images.forEach { imgItem ->
        GeocachingImage().also { img ->
            img.description = imgItem.description
            img.thumbUrl = imgItem.thumbnailUrl
            img.url = imgItem.url
            // Images are added in input order, and an empty images array adds none.
            log.images.add(img)
        }
    }

    // return output
    return log
}
