package com.dradenia.android.library.geocaching.api.data.network.model

import com.dradenia.locus.basic.geocaching.api.data.GcUserData
import java.util.Date

/**
 * Data classes representing information about geocache.
 *
 * @property referenceCode
 *  Geocache reference code (i.e.: GCExample)
 * @property name
 *  Geocache name (i.e.: Example)
 * @property difficulty
 *  Difficulty value of geocache (i.e.: 3.5)
 * @property terrain
 *  Terrain value of geocache (i.e.: 2.5)
 * @property favoritePoints
 *  The number of "favourite points" the geocache has received, 0 by default
 * @property placedDate
 *  The original date when the caches position was first used (either as the original
 *  position or as any current position)
 * @property publishedDate
 *  The date when the cache was first published
 * @property eventEndDate
 *  If this geocache is an event, then this corresponds to the end of the event time
 * @property geocacheType
 *  The geocache type can be basic types or extended with event types, maze types...
 * @property geocacheSize
 *  Size of the geocache.
 * @property userData
 *  The user specific data for the cache.
 * @property status
 *  The status of the cache as it is right now.
 * @property location
 *  The postal address provided associated with the geocache.
 * @property postedCoordinates
 *  The coordinates as provided by the cache owner.
 * @property ownerAlias
 *  The owner alias (username)
 * @property isPremiumOnly
 *  True if the cache can only be found by premium members, false otherwise.
 * @property shortDescription
 *  The short description exactly as it would be shown on the listing web page.
 *  Defaults to "", so users of this property should be prepared for empty strings
 * @property longDescription
 *  The long description exactly as it would be shown on the web pages.
 *  Defaults to "", so users of this property should be prepared for empty strings
 * @property hints
 *  The hint text exactly as it would be shown on the web pages.
 *  If hint is unknown, set to ""
 * @property attributes
 *  All attributes to this geocache
 * @property ianaTimezoneId
 *  The IANA tz zone identifier such as "Europe/Berlin" that is in effect for this geocaches location
 * @property containsHtml
 *  If this one is true, then all HTML relevant fields should contain HTML along with CDATA tags
 * @property additionalWaypoints
 *  References to all additional, non-generic waypoints for this cache
 * @property geocacheLogs
 *  The logs known at the time of the request.  Note that entries might be missing or out of
 *  order and you should not write logic assuming this
 * @property trackables
 *  All trackables present in the geocache.
 */
data class GcGeocache(
    val referenceCode: String,
    val name: String,
    val difficulty: Float,
    val terrain: Float,
    val favoritePoints: Int = 0,
    val placedDate: Date? = null,
    val publishedDate: Date? = null,
    val eventEndDate: Date? = null,
    val geocacheType: GcType,
    val geocacheSize: GcSize,
    val userData: GcUserData,
    val status: GcStatus,
    val location: GcLocation? = null,
    val postedCoordinates: GcCoordinates,
    val ownerAlias: String = "",
    val isPremiumOnly: Boolean = false,
    val shortDescription: String = "",
    val longDescription: String = "",
    val hints: String = "",
    val attributes: Array<GcAttribute> = emptyArray(),
    val ianaTimezoneId: String? = null,
    val containsHtml: Boolean = false,
    val additionalWaypoints: Array<GcWaypoint> = emptyArray(),
    val geocacheLogs: Array<GcGeocacheLog> = emptyArray(),
    val trackables: Array<GcTrackable> = emptyArray()
) {

    /**
     * Field lists for requests, written as comma-separated names, each level built on the one
     * before, so a change to the minimal list carries into the full and expanded lists. The
     * minimal list names every constructor parameter that has no default, so a new required
     * property belongs there. The full list adds the defaulted properties except logs and
     * trackables; the expanded list then appends those two with their own nested field lists in
     * brackets, taken from GcGeocacheLog.getVars and GcTrackable.getVars. Each value is a getter,
     * so the string is rebuilt on every access and always reflects the current nested lists.
     */
    companion object {

        /**
         * Minimal data for geocache.
         */
        val getVarsMinimal: String
            get() = "referenceCode,name,difficulty,terrain,geocacheType,geocacheSize,status,postedCoordinates,ownerAlias,userData"

        /**
         * Full geocache data.
         */
        val getVarsFull: String
            get() = getVarsMinimal + ",favoritePoints,placedDate," +
                    "publishedDate,eventEndDate,location,ownerAlias," +
                    "isPremiumOnly,shortDescription,longDescription,hints," +
                    "ianaTimezoneId,attributes,containsHtml,additionalWaypoints"

        /**
         * Full geocache data with related logs and trackables.
         */
        val getVarsFullExpanded: String
            get() = getVarsFull +
                    ",geocachelogs[${GcGeocacheLog.getVars}],trackables[${GcTrackable.getVars}]"
    }
}
