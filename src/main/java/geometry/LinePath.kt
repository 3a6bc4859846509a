package geometry

/** A JTS line (a ring is one too). */
typealias LinePath = org.locationtech.jts.geom.LineString
