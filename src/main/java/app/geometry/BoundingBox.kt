package app.geometry

import org.locationtech.jts.geom.Geometry

/**
 * The area of a store item on the map as its users hand it on: a JTS geometry (decoded from the
 * item's WKB), given to GeometryItem and MapBuilder.fromGeometry.
 */
typealias BoundingBox = Geometry
