package app.map.codec

import map.geo.CalibrationPoint

/**
 * The map coordinates of a calibration point under the names the RMAP reader uses: a point is
 * built as CalibrationPoint(pixelX, pixelY, mapX, mapY), so mapX is its lon and mapY its lat.
 */
val CalibrationPoint.mapX: Double
    get() = lon

val CalibrationPoint.mapY: Double
    get() = lat
