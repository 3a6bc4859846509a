package geo.model

import app.map.action.MapContent
import locus.api.objects.extra.Location

/**
 * Axis-aligned bounds of the area a map shows, in degrees: [north] and [south] latitude, [west]
 * and [east] longitude. Equal bounds compare equal, so a flow of them emits only real changes.
 */
data class MapBounds(
    val north: Double,
    val south: Double,
    val west: Double,
    val east: Double
) {

    /** Bounds of the area [map] shows now (its visible area, rotated maps included). */
    constructor(map: MapContent) : this(map.positionProvider.corners)

    /** From the bounding corners {top-left, bottom-right} of an area. */
    private constructor(corners: Array<Location>) : this(
        corners[0].latitude,
        corners[1].latitude,
        corners[0].longitude,
        corners[1].longitude
    )

    /** Middle of the bounds. */
    fun center(): Location = Location((north + south) / 2.0, (west + east) / 2.0)
}
