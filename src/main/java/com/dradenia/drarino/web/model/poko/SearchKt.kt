/*
 * Builds a bounding box that extends semi on each side of a point; the nullable overload returns
 * null unless both coordinates are present.
 */
@file:JvmName("SearchKt")

package com.dradenia.drarino.web.model.poko

fun buildBboxSemiside(
    lat: Double,
    lon: Double,
    semi: Double
): BBox {
    // Example: lat 10, lon 20 and semi 0.5 give BBox(9.5, 19.5, 10.5, 20.5).
    return BBox(
        (lat - semi), (lon - semi), (lat + semi), (lon + semi)
    )
}

fun buildBboxSemiside(
    lat: Double?,
    lon: Double?,
    semi: Double
): BBox? {
    return if (lat != null && lon != null) {
        buildBboxSemiside(lat, lon, semi)
    } else {
        null
    }
}
