package app.compass.calibration

import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Geometry

/**
 * The vertices of this geometry in order (JTS [Geometry.getCoordinates]); DeviceUtils reads the
 * first and last vertex of a line's crossing with the visible map area.
 */
fun Geometry.coordinates(): Array<Coordinate> = getCoordinates()
