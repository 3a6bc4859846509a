/*
 * Picks the POI closest to a given latitude and longitude from a list by a linear scan, returning
 * null for an empty list.
 */
package com.dradenia.drarino.web.model.poko

/**
 * Find element nearest to specific location.
 */
@Suppress("NestedBlockDepth")
fun List<PoiSimple>.nearest(lat: Double, lon: Double): PoiSimple? {
    var nearest: PoiSimple? = null
    this.takeIf { it.isNotEmpty() }?.let {
        nearest = it[0]
        // return if only one element
        if (it.size == 1) return nearest
        // find nearest
        var nst: Double
        // Squared difference in degrees, without a square root, which keeps the ranking. Example:
        // from (0,0), point (1,1) scores 2 and point (0,1) scores 1, so (0,1) wins.
        var dist: Double = (((nearest!!.coord.lat - lat) * (nearest!!.coord.lat - lat)) +
                (nearest!!.coord.lon - lon) * (nearest!!.coord.lon - lon))

        it.forEach { item ->
            nst = (((item.coord.lat - lat) * (item.coord.lat - lat)) +
                    (item.coord.lon - lon) * (item.coord.lon - lon))
            // Strict comparison, so on a tie the earlier item is kept.
            if (dist.compareTo(nst) > 0) {
                nearest = item
                dist = nst
            }
        }
    }
    return nearest
}
