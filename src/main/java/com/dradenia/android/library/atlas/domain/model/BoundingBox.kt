package com.dradenia.android.library.atlas.domain.model

/**
 * Geographic bounding box defined by its minimal and maximal coordinates.
 */
data class BoundingBox(
    val minLon: Double,
    val minLat: Double,
    val maxLon: Double,
    val maxLat: Double,
) {
    fun centerLon() = (minLon + maxLon) / 2
    fun centerLat() = (minLat + maxLat) / 2

    /**
     * Inclusive on every edge; arguments are lat then lon. A box with min above max matches
     * nothing.
     */
    fun contains(lat: Double, lon: Double): Boolean =
        lat in minLat..maxLat && lon in minLon..maxLon
}
