package points

import locus.api.objects.geoData.Point

/**
 * Keys by which waypoints of a track are sorted.
 */
object PointSorting {

    /**
     * The waypoint's place in the route order: the index of the route point it stands at
     * ([PointRouteExtras.getRouteIndex], which the route tools set when they match waypoints onto
     * the track), or -1 for a waypoint that stands at none.
     */
    @JvmStatic
    fun sortIndexOf(point: Point): Int = PointRouteExtras.getRouteIndex(point)
}
