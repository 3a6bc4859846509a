package bbox

import org.locationtech.jts.geom.Geometry

/** Set operations on bounding box geometries. */
object BoundingBoxOps {

    /** The area both boxes cover. */
    @JvmStatic
    fun intersection(first: Geometry, second: Geometry): Geometry = first.intersection(second)

    /** The area either box covers. */
    @JvmStatic
    fun union(first: Geometry, second: Geometry): Geometry = first.union(second)
}
