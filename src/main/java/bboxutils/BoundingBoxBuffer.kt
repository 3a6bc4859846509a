package bboxutils

import org.locationtech.jts.geom.Geometry

/** Grows or shrinks bounding box geometries. */
object BoundingBoxBuffer {

    /** The box grown by [distance] on every side; a negative distance shrinks it. */
    @JvmStatic
    fun expand(box: Geometry, distance: Double): Geometry = box.buffer(distance)
}
