package shapes

/**
 * The JTS geometry types under the names that app.ui.helpers.AppUtils gives them: a shape is a
 * JTS Geometry (its callers hand in the GeometryConverter polygons), a coordinate is a JTS
 * Coordinate, and a precision is the factory's PrecisionModel.
 */
typealias Shape = org.locationtech.jts.geom.Geometry

typealias Coord = org.locationtech.jts.geom.Coordinate

typealias Precision = org.locationtech.jts.geom.PrecisionModel
