package geometry

/** A polygon area of JTS: its shell and holes are read through app.wrapper's extensions. */
typealias Area = org.locationtech.jts.geom.Polygon
