package com.dradenia.android.library.geocaching.data.network.model

/**
 * User waypoint of a geocache as answered by the web service (for example after the corrected
 * coordinates were updated).
 */
data class GcUserWaypointDto(
    /**
     * Reference code of the waypoint.
     */
    val referenceCode: String? = null,
    /**
     * Name/description of the waypoint.
     */
    val description: String? = null,
    /**
     * True if the waypoint holds corrected coordinates.
     */
    val isCorrectedCoordinates: Boolean? = null,
    /**
     * Location of the waypoint.
     */
    val coordinates: GcCoordinatesDto? = null,
    /**
     * Reference code of the cache this waypoint belongs to.
     */
    val geocacheCode: String? = null,
)
