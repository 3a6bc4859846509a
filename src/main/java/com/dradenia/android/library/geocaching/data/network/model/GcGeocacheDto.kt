package com.dradenia.android.library.geocaching.data.network.model

import com.dradenia.android.library.geocaching.api.data.network.model.GcSize as GcSizeDto
import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto
import java.util.Date
import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.android.library.geocaching.view.model.GcaType
import app.context.FormatUtils
import app.context.ResourceUtils
import app.geocaching2.GeocachingUtils
import labels.PointLabelFinder
import labels.text
import app.geo.intent.PointUtils as LocationUtils
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingData
import weltatra.android.locus.R
import app.geo.intent.PointUtils

/**
 * This are data for a single geocache send by webservice.
 */
data class GcGeocacheDto(
    val referenceCode: String,
    val name: String,
    /**
     * Gets the current difficulty rating.
     */
    val difficulty: Float,
    /**
     * Gets the current terrain rating.
     */
    val terrain: Float,
    /**
     * The favorite points this geocache received from GC.com.
     */
    val favoritePoints: Int = 0,
    /**
     * The placed date for this geocache.
     */
    val placedDate: Date? = null,
    /**
     * The date the groundspeak site did set a published date.
     */
    val publishedDate: Date? = null,
    /**
     * The date an event takes place or null if the geocache has no event attached.
     */
    val eventEndDate: Date? = null,
    /**
     * The geocache type for this geocache.
     */
    val geocacheType: GcTypeDto,
    /**
     * Gets the current geocache size.
     */
    val geocacheSize: GcSizeDto,
    /**
     * Info about the user.
     */
    val userData: GcUserDataDto,
    /**
     * Gets the current status for this geocache.
     */
    val status: GcStatusDto,
    /**
     * Gets the current location for this geocache, or null if not available.
     */
    val location: GcLocationDto? = null,
    /**
     * Gets the posted coordinates for this geocache. For multi caches or earth caches this might
     * not be the actual location of the geocache.
     */
    val postedCoordinates: GcCoordinatesDto,
    /**
     * Information about the owner of this geocache.
     */
    val owner: GcUserDto? = null,
    /**
     * The nick of the owner.
     */
    val ownerAlias: String? = null,
    val isPremiumOnly: Boolean = false,
    /**
     * Gets the short description of this geocache.
     */
    val shortDescription: String = "",
    val longDescription: String = "",
    val hints: String = "",
    /**
     * The attributes for this geocache.
     */
    val attributes: Array<GcAttributeDto> = emptyArray(),
    /**
     * The timezone id of this geocache.
     */
    val ianaTimezoneId: String? = null,
    /**
     * Flag if the description contains HTML code or not.
     */
    val containsHtml: Boolean = false,
    /**
     * Array of additional waypoints of this geocache.
     */
    val additionalWaypoints: Array<GcWaypointDto> = emptyArray(),
    val geocacheLogs: Array<GcGeocacheLogDto> = emptyArray(),
    val trackables: Array<GcTrackableDto> = emptyArray()
) {
    // comma-separated lists of this DTO's fields
    companion object {
        /**
         * The minimal set comes first and the extra fields are appended after it. geocacheLogs and
         * trackables are left out here and are added only by getVarsFullExpanded. The string is
         * rebuilt on every read.
         */
        val getVarsFull: String
            get() = (getVarsMinimal
                    + "," + GcGeocacheDto::favoritePoints.name
                    + "," + GcGeocacheDto::placedDate.name
                    + "," + GcGeocacheDto::publishedDate.name
                    + "," + GcGeocacheDto::eventEndDate.name
                    + "," + GcGeocacheDto::location.name
                    + "," + GcGeocacheDto::isPremiumOnly.name
                    + "," + GcGeocacheDto::shortDescription.name
                    + "," + GcGeocacheDto::longDescription.name
                    + "," + GcGeocacheDto::hints.name
                    + "," + GcGeocacheDto::ianaTimezoneId.name
                    + "," + GcGeocacheDto::attributes.name
                    + "," + GcGeocacheDto::containsHtml.name
                    + "," + GcGeocacheDto::additionalWaypoints.name)

        /**
         * Appends the logs and trackables, each with its sub-field list in brackets, such as
         * "trackables[...]". The logs name is a fixed string rather than
         * GcGeocacheDto::geocacheLogs.name, so renaming that property leaves it unchanged.
         */
        val getVarsFullExpanded: String
            get() = getVarsFull +
                "," + "geocachelogs" + "[" + GcGeocacheLogDto.getVars + "]" +
                "," + GcGeocacheDto::trackables.name + "[" + GcTrackableDto.getVars + "]"

        /**
         * Names come from the property references, so renaming a constructor parameter changes the
         * text sent. Nested fields are listed in brackets, giving for example
         * "referenceCode,name,difficulty,...,owner[username],ownerAlias,userData". Each entry
         * after the first is prefixed with a comma, so there is never a leading or trailing comma.
         */
        val getVarsMinimal: String
            get() = (GcGeocacheDto::referenceCode.name
                + "," + GcGeocacheDto::name.name
                + "," + GcGeocacheDto::difficulty.name
                + "," + GcGeocacheDto::terrain.name
                + "," + GcGeocacheDto::geocacheType.name
                + "," + GcGeocacheDto::geocacheSize.name
                + "," + GcGeocacheDto::status.name
                + "," + GcGeocacheDto::postedCoordinates.name
                + "," + GcGeocacheDto::owner.name + "[" + GcUserDto::username.name + "]"
                + "," + GcGeocacheDto::ownerAlias.name
                + "," + GcGeocacheDto::userData.name)
    }
}

/**
 * Convert geocache response into a point with attached geocaching data.
 */
fun GcGeocacheDto.toDomain(): Point {
    val data = GeocachingData()
    data.f(referenceCode)
    data.c = status == GcStatusDto.ACTIVE
    data.d = status == GcStatusDto.ARCHIVED
    data.e = isPremiumOnly
    data.f = name
    data.Y = owner?.username ?: ""
    data.X = ownerAlias ?: ""
    // Missing dates become 0; a zero placed date also turns off the event date prefix below.
    data.Z = placedDate?.time ?: 0L
    data.E0 = publishedDate?.time ?: 0L
    // Unknown API type ids fall back to traditional, so the type is always set.
    data.G0 = GcaType.entries.firstOrNull { it.gcApiId == geocacheType.id }?.id
        ?: GcaType.TRADITIONAL.id
    // Only sizes flagged inGeocaching can match; anything else becomes NOT_CHOSEN.
    data.H0 = GcaSize.entries.firstOrNull { it.inGeocaching && it.gcApiId == geocacheSize.id }?.id
        ?: GcaSize.NOT_CHOSEN.id
    data.I0 = difficulty
    data.J0 = terrain
    data.K0 = location?.country ?: ""
    data.L0 = location?.state ?: ""
    data.O0 = hints
    data.P0.addAll(attributes.mapNotNull { it.toDomain() })
    data.Q0.addAll(geocacheLogs.mapNotNull { it.toDomain() })
    data.R0.addAll(trackables.map { it.toDomain() })
    data.S0.addAll(additionalWaypoints.mapNotNull { it.toDomain() })

    // event caches get their event date in front of the long description
    val type = data.G0
    val eventInfo = if ((type == GcaType.EVENT.id
                || type == GcaType.MEGA_EVENT.id
                || type == GcaType.GIGA_EVENT.id
                || type == GcaType.COMMUNITY_CELEBRATION.id
                || type == GcaType.GPS_ADVENTURE.id
                || type == GcaType.CACHE_IN_TRASH_OUT.id
                || type == GcaType.GC_HQ_BLOCK_PARTY.id) && data.Z > 0L
    ) {
        // The break follows the description format, so HTML descriptions get <br> and plain ones a
        // newline.
        val newLine = if (containsHtml) "<br>" else "\n"
        val startDate = FormatUtils.formatDateTimeSpanned(22, data.Z, ianaTimezoneId, false)
        var text = "" + (ResourceUtils.getStringRes(R.string.gca_event_date) + newLine) + startDate
        val endDate = eventEndDate
        if (endDate != null) {
            val endText = FormatUtils.formatDateRange(endDate.time, app.context.DateStyle.MEDIUM, false, ianaTimezoneId)
            // The end date is appended only when the response has one.
            text = "$text - $endText"
        }
        text + newLine + newLine
    } else {
        ""
    }
    // Non-event caches prefix an empty string, leaving the long description unchanged.
    data.j(shortDescription, eventInfo + longDescription, containsHtml, containsHtml)
    data.k(userData.note)
    data.X0 = userData.correctedCoordinates != null
    data.Y0 = userData.isFound
    data.Z0 = userData.isNotFound
    data.b1 = favoritePoints
    data.f1 = postedCoordinates.longitude
    data.g1 = postedCoordinates.latitude
    data.i1 = 1

    // point is placed on corrected coordinates if available
    val coordinates = userData.correctedCoordinates ?: postedCoordinates
    val pointLocation = Location(coordinates.latitude, coordinates.longitude)
    val point = Point(name, pointLocation)
    app.map.util.LocusUtils.setGeoDataByte(point, 73.toByte())
    LocationUtils.applyLocation(point, pointLocation, true, true)
    point.H0 = data
    PointUtils.updateGeocache(point, referenceCode, null)
    // The label is looked up after data is attached and the point updated; no label gives empty
    // text.
    point.a(5, PointLabelFinder.find(point)?.text() ?: "")
    return point
}
