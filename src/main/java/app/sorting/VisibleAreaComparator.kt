package app.sorting

import geo.model.GeoItem
import geometry.GeometryConverter
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Geometry

/**
 * Orders search items so that those inside the visible map area come first, then those outside
 * it, then those without a location. Within each group the order stays as it was (sortedWith is
 * stable). With no area (null) every item with a location counts as inside.
 */
class VisibleAreaComparator(private val visibleArea: Geometry?) : Comparator<GeoItem> {

    override fun compare(first: GeoItem, second: GeoItem): Int = rank(first).compareTo(rank(second))

    private fun rank(item: GeoItem): Int {
        val location = item.toLocation() ?: return 2
        val area = visibleArea ?: return 0
        val point = GeometryConverter.FACTORY.createPoint(Coordinate(location.longitude, location.latitude))
        return if (area.covers(point)) 0 else 1
    }
}
