package com.dradenia.android.library.geocaching.data.network.model

/**
 * Coordinates as sent and received by the geocaching web service (WGS84 degrees).
 */
data class GcCoordinatesDto(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
)
