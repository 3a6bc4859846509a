package com.dradenia.android.library.geocaching.data.network.model

import com.dradenia.android.library.geocaching.view.model.GcaLogType
import app.ui.helpers.AppUtils
import geocaching.auth.JsonAdapters
import locus.api.objects.geocaching.GeocachingImage
import locus.api.objects.geocaching.GeocachingLog

/**
 * Returns null when the API log type id matches no GcaLogType entry, so such a log is not
 * converted.
 */
internal fun GcGeocacheLogDto.toDomain(): GeocachingLog? {

    // convert type
    val logType = GcaLogType.entries.find { it.gcApiId == geocacheLogType.id } ?: return null

    // create output log
    val log = GeocachingLog().apply {
        id = AppUtils.decodeBase32Code(referenceCode)
        type = logType.id
        date = JsonAdapters.DATE_ADAPTER.fromJson(loggedDate).time
        // A missing owner gives an empty finder name and zero finds.
        finder = owner?.username ?: ""
        findersFound = owner?.findCount ?: 0
        logText = text
        // Without updated coordinates, both longitude and latitude fall back to 0.0.
        cooLon = updatedCoordinates?.longitude ?: 0.0
        cooLat = updatedCoordinates?.latitude  ?: 0.0
    }

    // add images
    images.forEach { imgItem ->
        GeocachingImage().also { img ->
            img.description = imgItem.description
            img.thumbUrl = imgItem.thumbnailUrl
            img.url = imgItem.url
            log.images.add(img)
        }
    }

    // return output
    return log
}
