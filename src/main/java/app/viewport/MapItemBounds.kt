package app.viewport

import app.geo.GeoRect
import app.overlay.MapItem

/**
 * Geographic bounds of the map item's content ([MapItem.boundingBox]: x = longitude,
 * y = latitude). An item whose bounds are not computed yet gives an empty rectangle, so callers
 * that fit a view to it see [GeoRect.isEmpty] and skip it.
 */
val MapItem.mapBounds: GeoRect
    get() = boundingBox ?: GeoRect(0.0, 0.0, 0.0, 0.0)
