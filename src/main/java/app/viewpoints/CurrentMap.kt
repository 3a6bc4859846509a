package app.viewpoints

import app.locus.util2.LocusUtils
import app.map.action.MapContent

/**
 * The map whose view the view points layer loads its points for: the shared main map content
 * (LocusUtils.getMapContent, as MapCore.getMapView gives it).
 */
object CurrentMap {
    val current: MapContent?
        get() = LocusUtils.getMapContent()
}
