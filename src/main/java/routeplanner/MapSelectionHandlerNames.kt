package routeplanner

import app.map.draw.GeoMarker
import app.overlay.MapItem

/**
 * The map item that a tapped marker belongs to (a TrackItem hands itself in for its track, a point
 * layer for its point), as [MapSelectionHandler] reads it from the markers of a map tap.
 */
internal val GeoMarker.mapItem: MapItem?
    get() = styleInfo
