package app.sources

import app.jobs.MapSourceFinder
import app.jobs.SearchMode
import app.map.action.MapContent
import org.locationtech.jts.geom.Geometry

/**
 * Set-up of a [MapSourceFinder] that looks for the stored maps which cover [area] (the buffered
 * bounds of an item whose overview [content] renders): only maps whose coverage intersects the
 * area are found, nearest first, then the most recently used, as the map layer's own search of
 * the maps around its view does (TaggedDispatcher case 9).
 *
 * @param area geometry the maps must cover
 * @param content the map content the found map will be drawn in
 */
class MapSourceFilter(
    private val area: Geometry,
    val content: MapContent
) : (MapSourceFinder) -> Unit {

    override fun invoke(finder: MapSourceFinder) {
        finder.setSearchArea(area, SearchMode.COVERAGE)
        finder.sortOrder = listOf(
            MapSourceFinder.comparatorDistance,
            MapSourceFinder.comparatorUsage
        )
    }
}
