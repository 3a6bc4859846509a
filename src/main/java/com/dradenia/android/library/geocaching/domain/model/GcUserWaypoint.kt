package com.dradenia.android.library.geocaching.domain.model

/**
 * Model representing a user waypoint from geocaching service.
 */
data class GcUserWaypoint(
    /**
     * Reference code of the waypoint.
     */
    val referenceCode: String?,
    /**
     * Name/description of the waypoint.
     */
    val description: String?,
    /**
     * True if waypoint holds corrected coordinates.
     */
    val isCorrectedCoordinates: Boolean?,
    /**
     * Location of waypoint.
     */
    val coordinates: GcCoordinates?,
    /**
     * Reference code of the cache this waypoint belongs to.
     */
    val geocacheCode: String?
)
