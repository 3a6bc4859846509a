package com.dradenia.android.library.geocaching.api.data.network.model

/**
 * Every field has a default, so a waypoint missing values still builds; coordinates stay null when
 * absent.
 */
data class GcWaypoint(

    /**
     * Reference code
     */
    val referenceCode: String = "",

    /**
     * Waypoint name / identifier
     */
    val name: String = "",

    /**
     * Waypoint description
     */
    val description: String = "",

    /**
     * Waypoint type ID
     */
    val typeId: Int = 0,

    /**
     * Location coordinates
     */
    val coordinates: GcCoordinates? = null

)
