package app.shapes

import app.areas.expandArea
import org.locationtech.jts.geom.Geometry

/** This screen area grown by [distance] pixels on every side (see [expandArea]). */
fun Geometry.expandWith(distance: Int): Geometry? = expandArea(this, distance)
