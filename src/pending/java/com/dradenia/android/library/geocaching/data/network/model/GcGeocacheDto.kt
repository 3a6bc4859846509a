package com.dradenia.android.library.geocaching.data.network.model

import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto
import java.util.Date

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
