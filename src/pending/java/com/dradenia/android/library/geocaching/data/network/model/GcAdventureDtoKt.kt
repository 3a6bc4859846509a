package com.dradenia.android.library.geocaching.data.network.model

import com.dradenia.android.library.geocaching.view.model.GcaType
import app.geocaching2.GeocachingUtils
import app.map.util.LocusUtils
import app.geo.intent.PointUtils
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingData

/**
 * Builds a map Point from a network adventure, with a Location made from its coordinates and a
 * GeocachingData record carrying GcaType.LAB_CACHE.id, plus the cache status, a rating and stage
 * summary, and the key image and deep link as attachments.
 */
fun GcAdventureDto.toDomain(): Point {
    val gcd = GeocachingData().apply {
        f(id)
        f = title
        G0 = GcaType.LAB_CACHE.id
        Y0 = isCompleted
        a1 = deepLink
        f1 = location.longitude
        g1 = location.latitude
        i1 = 1
    }
    val loc = Location(location.latitude, location.longitude)
    return Point(title, loc).apply {
        LocusUtils.setGeoDataByte(this, 0x33.toByte())
        PointUtils.applyLocation(this, loc, true, true)
        H0 = gcd
        // The status is looked up for this point after H0 is assigned, and a null result is
        // written as an empty string.
        val gcStatus = GeocachingUtils.getCacheStatus(this)
        a(5, if (gcStatus != null) gcStatus.encode() else "")
        a(30, "Rating: $ratingsAverage ($ratingsTotalCount)" + "\nStages: $stagesTotalCount")
        LocusUtils.addAttachmentPhoto(this, keyImageUrl, null)
        LocusUtils.addAttachmentUrl(this, deepLink, null)
    }
}
