package com.dradenia.android.library.geocaching.data.network.model

import com.dradenia.android.library.geocaching.view.model.GcaWaypointType
import locus.api.objects.geocaching.GeocachingWaypoint

/**
 * Additional waypoint of a geocache as the web service answers it (the geocache's
 * additionalWaypoints).
 */
data class GcWaypointDto(
    /**
     * Reference code of the waypoint.
     */
    val referenceCode: String = "",
    /**
     * Name of the waypoint.
     */
    val name: String = "",
    /**
     * Location of the waypoint; null for a waypoint whose coordinates are hidden.
     */
    val coordinates: GcCoordinatesDto? = null,
    /**
     * Description (note) of the waypoint.
     */
    val description: String? = null,
    /**
     * Geocaching API id of the waypoint type.
     */
    val typeId: Int = 0,
    /**
     * Prefix of the waypoint code.
     */
    val prefix: String? = null
)

/**
 * Returns null when the API type id matches no GcaWaypointType entry, so such a waypoint is not
 * converted. A waypoint without coordinates keeps 0 for both, as GeocachingWaypoint has it for an
 * unknown location.
 */
internal fun GcWaypointDto.toDomain(): GeocachingWaypoint? {
    val type = GcaWaypointType.entries.find { it.gcApiId == typeId } ?: return null
    return GeocachingWaypoint().apply {
        a = referenceCode
        b = name
        c = description ?: ""
        a(type.id)
        X = coordinates?.longitude ?: 0.0
        Y = coordinates?.latitude ?: 0.0
    }
}
