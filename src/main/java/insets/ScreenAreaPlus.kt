package insets

import app.geometry.mergeAreas
import org.locationtech.jts.geom.Geometry

/** Two screen areas of the main screen's features joined into one (see [mergeAreas]). */
operator fun Geometry.plus(other: Geometry): Geometry = mergeAreas(this, other)
