package wkt

import app.coords2.Coordinate

/**
 * One closed ring of a WKT polygon: its points in the order written (lon, lat), the last point
 * repeating the first.
 */
data class Ring(val points: List<Coordinate>)
