package app.viewport

import map.geo.CalibrationPoint
import map.geo.MapViewport
import kotlin.math.abs

/**
 * Builds the [MapViewport] of a calibrated map: the affine transform between the map's pixels
 * (calibration x, y) and its projected coordinates (calibration lon = projected X, lat = projected
 * Y), fitted by least squares over all calibration points, and its exact inverse.
 */
object ViewportFactory {

    /**
     * Create a viewport from at least three calibration points of a map of [xMax] x [yMax] pixels.
     *
     * @throws IllegalArgumentException for fewer than three points or points on one line
     */
    @JvmStatic
    fun create(points: List<CalibrationPoint>, xMax: Long, yMax: Long): MapViewport {
        require(points.size >= 3) { "create(${points.size}, $xMax, $yMax), at least 3 points needed" }

        // pixel -> projected: X = a0 + a1 * px + a2 * py, Y = b0 + b1 * px + b2 * py
        val a = fitPlane(points) { it.lon }
        val b = fitPlane(points) { it.lat }

        // exact inverse of the fitted transform (projected -> pixel)
        val det = a[1] * b[2] - a[2] * b[1]
        require(det != 0.0 && det.isFinite()) {
            "create(${points.size}, $xMax, $yMax), calibration points lie on one line"
        }
        // px = c0 + c1 * X + c2 * Y, py = d0 + d1 * X + d2 * Y
        val c1 = b[2] / det
        val c2 = -a[2] / det
        val d1 = -b[1] / det
        val d2 = a[1] / det
        val c0 = -(c1 * a[0] + c2 * b[0])
        val d0 = -(d1 * a[0] + d2 * b[0])

        return MapViewport().apply {
            // transformPoints (pixel -> projected):
            // X = y0Inv + laXSInv * px + laYCInv * py, Y = x0Inv + laXCInv * px - laYSInv * py
            y0Inv = a[0]
            laXSInv = a[1]
            laYCInv = a[2]
            x0Inv = b[0]
            laXCInv = b[1]
            laYSInv = -b[2]

            // inverseTransformPoints (projected -> pixel):
            // px = x0 - laYS * X + laXC * Y, py = y0 + laYC * X + laXS * Y
            x0 = c0
            laYS = -c1
            laXC = c2
            y0 = d0
            laYC = d1
            laXS = d2

            this.xMax = xMax.toDouble()
            this.yMax = yMax.toDouble()
        }
    }

    /**
     * Least-squares plane v = k0 + k1 * x + k2 * y through the points' pixel positions.
     * Pixel positions are centred first to keep the normal equations well conditioned.
     */
    private fun fitPlane(points: List<CalibrationPoint>, value: (CalibrationPoint) -> Double): DoubleArray {
        val n = points.size.toDouble()
        val mx = points.sumOf { it.x } / n
        val my = points.sumOf { it.y } / n
        val mv = points.sumOf(value) / n

        var sxx = 0.0
        var sxy = 0.0
        var syy = 0.0
        var sxv = 0.0
        var syv = 0.0
        for (p in points) {
            val dx = p.x - mx
            val dy = p.y - my
            val dv = value(p) - mv
            sxx += dx * dx
            sxy += dx * dy
            syy += dy * dy
            sxv += dx * dv
            syv += dy * dv
        }
        val det = sxx * syy - sxy * sxy
        require(abs(det) > 0.0 && det.isFinite()) { "calibration points lie on one line" }
        val k1 = (sxv * syy - syv * sxy) / det
        val k2 = (syv * sxx - sxv * sxy) / det
        val k0 = mv - k1 * mx - k2 * my
        return doubleArrayOf(k0, k1, k2)
    }
}
