package geometry

import app.geometry.mergeAreas
import org.locationtech.jts.geom.Geometry

/**
 * This screen area joined with [other]; a missing area (null) adds nothing. A non-null [other]
 * resolves to Geometry's own union.
 */
fun Geometry.union(other: Geometry?): Geometry = if (other == null) this else mergeAreas(this, other)
