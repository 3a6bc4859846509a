package com.dradenia.android.library.geocaching.domain.model

/**
 * A geocaching position (posted, corrected or waypoint coordinates), in degrees.
 */
data class GcCoordinates(
    val latitude: Double,
    val longitude: Double
)
