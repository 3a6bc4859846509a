package entities

import locus.api.objects.geoData.Point

/**
 * Ids of points that come from outside the database (add-ons, received data).
 */
object WaypointIds {

    /**
     * Drops the id a received point was given from its location and name (PointUtils.assignHashId),
     * so the id it ends with comes from its stored copy when there is one (PointUtils.updateGeocache).
     */
    @JvmStatic
    fun resetTemporaryId(point: Point) {
        point.a = -1L
    }
}
