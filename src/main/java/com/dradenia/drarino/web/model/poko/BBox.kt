/*
 * A mutable latitude/longitude box whose centroid is the midpoint of each axis range.
 */
package com.dradenia.drarino.web.model.poko

data class BBox(var minLat: Double, var minLon: Double, var maxLat: Double, var maxLon: Double) {
    /**
     * For example, minLat 10 and maxLat 20 give 15.
     */
    fun centroidLat() = (minLat + maxLat) / 2.0
    fun centroidLon() = (minLon + maxLon) / 2.0
}
