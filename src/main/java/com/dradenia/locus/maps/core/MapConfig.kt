package com.dradenia.locus.maps.core

import androidx.annotation.CheckResult
import app.connectivity.StringUtils
import app.crs.ProjStrings
import app.dispatch2.MapUtils
import org.locationtech.jts.geom.Polygon
import org.locationtech.jts.geom.Coordinate
import app.locus.ui.CrsTransforms
import app.map.camera.MapProjector
import locus.api.objects.Storable
import app.util5.ObjectReader
import app.util5.ObjectWriter
import org.locationtech.jts.geom.GeometryFactory
import app.viewport.ViewportFactory
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import map.geo.CalibrationPoint
import map.geo.MapViewport
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Class holding information about decoded map and its configuration
 *
 * @constructor create MapConfig
 */
class MapConfig : Storable, Comparable<MapConfig> {

    companion object {
        // range of zoom levels searched for the best matching zoom
        @JvmField
        val ZOOM_RANGE: IntRange = 8..39
    }


    /** name of the map  */
    @JvmField var name: String = ""

    fun setProjection(projection: String) {
        this.projection = projection
    }

    /** projection information  */
    @set:JvmName("assignProjection") var projection: String = ""

    /** X tile resolution  */
    @JvmField var resolutionX: Float = 0.0f

    /** Y tile resolution  */
    @JvmField var resolutionY: Float = 0.0f

    /** width of a map in pixels  */
    var xMax: Long = 0

    /** height of a map in pixels  */
    var yMax: Long = 0

    /** calibration points for the map  */
    val calibrationPoints = arrayListOf<CalibrationPoint>()

    @JvmField var scale: Float = 1.0f

    var useDatum: Boolean = false

    var visible: Boolean = true

    /**
     * Tile requests are limited to the map's tiles (0 until tile count); a tile layer that widens
     * its requested range clears the flag, so every index of the range is then requested
     * (app.map3.MapLayer).
     */
    var valid: Boolean = true

    /** map's tiles count in X axis  */
    private var tileCountX: Int = 0

    /** map's tiles count in Y axis  */
    private var tileCountY: Int = 0

    /** zoom level for overview maps  */
    @JvmField var zoomLevel: Int = -1

    /** indicator if these settings are valid  */
    fun isValid(): Boolean =  xMax > 0
            && yMax > 0
            && resolutionX != 0.0f
            && resolutionY != 0.0f
            && resolutionX != Float.MAX_VALUE
            && resolutionY != Float.MAX_VALUE
            && StringUtils.hasText(projection)
            && this::mapViewPort.isInitialized
            && this::transform.isInitialized

    /** viewport for given map  */
    lateinit var mapViewPort: MapViewport

    /** coordinate transformer for the map  */
    lateinit var transform: MapProjector


    @CheckResult
    fun getBoundsPolygon(): Polygon {
        // Corners enter the ring in the order 1, 2, 4, 3.
        val c1 = mapViewPort.getCornerPoint(1)
        val c2 = mapViewPort.getCornerPoint(2)
        val c3 = mapViewPort.getCornerPoint(4)
        val c4 = mapViewPort.getCornerPoint(3)

        val uprojPoints = MapProjector.projectCoords(transform, *doubleArrayOf(
            c1[0], c1[1], c2[0], c2[1], c3[0], c3[1], c4[0], c4[1]
        ))

        // closed ring of the map corners
        val points = arrayOf(
            Coordinate(uprojPoints[0], uprojPoints[1]),
            Coordinate(uprojPoints[2], uprojPoints[3]),
            Coordinate(uprojPoints[4], uprojPoints[5]),
            Coordinate(uprojPoints[6], uprojPoints[7]),
            Coordinate(uprojPoints[0], uprojPoints[1]),
        )
        return GeometryFactory().createPolygon(points)
    }

    /**
     * Check if the given config has the same effective scale (in 0.1% of tolerance).
     */
    fun isSameScale(config: MapConfig?): Boolean {
        // The tolerance is 0.1% of this config's effective scale; for example, 10000 allows a
        // difference under 10. A null config never matches.
        return config != null &&
                abs(getEffectiveScale() - config.getEffectiveScale()) < getEffectiveScale() / 1000.0
    }

    @CheckResult
    fun getEffectiveScale(): Double {
        // The factor from scaled() divides the map scale, e.g. 5000 / 2.0 = 2500.
        return getMapScale() / scale
    }

    @CheckResult
    fun getMapScale(): Double {
        return transform.lazyValue.value as Double
    }

    @CheckResult
    fun getTileCountX(): Int {
        // 0 means not computed yet, and the result is cached after the first call. This is a
        // ceiling division: xMax 1000 with resolution 256 gives 3, plus 1 for the partial tile, so
        // 4.
        if (tileCountX == 0) {
            this.tileCountX = (xMax / resolutionX).toInt()
            if (xMax % resolutionX != 0.0f) {
                this.tileCountX++
            }
        }
        return tileCountX
    }

    @CheckResult
    fun getTileCountY(): Int {
        if (tileCountY == 0) {
            // Same ceiling division and caching as getTileCountX.
            this.tileCountY = (yMax / resolutionY).toInt()
            if (yMax % resolutionY != 0.0f) {
                this.tileCountY++
            }
        }
        return tileCountY
    }

    /**
     * Basic empty config constructor.
     */
    constructor()

    /**
     * Basic class comparator.
     * @param other config to compare to actual one
     */
    override fun compareTo(other: MapConfig): Int {
        // check if maps have same projection and same scale (in 1% of tolerance)
        return if (isValid() && other.isValid() && projection == other.projection &&
                !(abs(this.getMapScale() - other.getMapScale()) / this.getMapScale() > 0.01)) {
            // Returns 0 only when both configs are valid, share the projection, and this map scale
            // differs from the other's by at most 1% of its own value. Otherwise it returns -1, never a
            // positive value.
            0
        } else {
            -1
        }
    }

    /**
     * Confirm valid map load.
     */
    @CheckResult
    fun confirmLoad2(): Boolean {
        // A zero pixel size rejects the load before the calibration points are checked.
        if (xMax == 0L || yMax == 0L) {
            if (LogCategory.CORE.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault.instance).logW(
                    Logger.getTag(LogCategory.CORE, null),
                    "confirmLoad(), incorrect xMax/yMax values: $xMax, $yMax", null
                )
            }
            return false
        }

        // check number of calibration points (maybe we got only two)
        var calibs = calibrationPoints
        // Two points are expanded to four by crossing coordinates. The third takes x and lon from
        // the second point and y and lat from the first; the fourth takes the reverse. This adds
        // to calibrationPoints itself, so a repeated call sees four points.
        if (calibs.size == 2) {
            val newX = calibs[0].x
            val newY = calibs[0].y
            val newLat = calibs[0].lat
            val newLon = calibs[0].lon
            calibs.add(CalibrationPoint(
                    calibs[1].x, newY,
                    calibs[1].lon, newLat))
            calibs.add(CalibrationPoint(
                    newX, calibs[1].y,
                    newLon, calibs[1].lat))
        }
        if (calibs.size < 3) {
            if (LogCategory.CORE.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault.instance).logW(
                    Logger.getTag(LogCategory.CORE, null),
                    "confirmLoad(), insufficient number of calibration points", null
                )
            }
            return false
        }

        // configure viewport
        if (!this::mapViewPort.isInitialized) {
             // With useDatum, each point's lat/lon is converted into the map projection in a new
             // list, leaving calibrationPoints unchanged.
             calibs = arrayListOf<CalibrationPoint>().also {
                 // with datum in use, convert calibration points into the map projection
                 if (useDatum) {
                     val ct = CrsTransforms.getTransformByCodes(
                         ProjStrings.longlatProj(), projection)
                     calibs.forEach { calib ->
                         val newPos = ct.forward2d(calib.lon, calib.lat)
                         it.add(CalibrationPoint(
                             calib.x, calib.y,
                             newPos[0], newPos[1]))
                     }

                 // otherwise simple adding of calibration points
                 } else {
                     it.addAll(calibrationPoints)
                 }
             }
            var viewPort: MapViewport?
            try {
                viewPort = if (calibs.size > 2) {
                    ViewportFactory.create(calibs, xMax, yMax)
                } else {
                    if (LogCategory.CORE.minLevel.priority <= 5) {
                        (Logger.logger ?: LoggerDefault.instance).logW(
                            Logger.getTag(LogCategory.CORE, null),
                            "create(${calibs.size}, $xMax, $yMax), invalid " +
                                    "number of calibration points", null
                        )
                    }
                    null
                }
            } catch (e: Exception) {
                if (LogCategory.CORE.minLevel.priority <= 6) {
                    (Logger.logger ?: LoggerDefault.instance).logE(
                        Logger.getTag(LogCategory.CORE, null),
                        "create(${calibs.size}, $xMax, $yMax)", e
                    )
                }
                viewPort = null
            }
            if (viewPort != null) {
                this.mapViewPort = viewPort
            } else {
                if (LogCategory.CORE.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault.instance).logW(
                        Logger.getTag(LogCategory.CORE, null),
                        "confirmLoad(), viewport not initialized", null
                    )
                }
                return false
            }
        }

        // configure projection (transformer)
        if (StringUtils.hasText(projection)) {
            // Unlike the viewport, the transformer is rebuilt on every call.
            transform = MapProjector(this)
        } else {
            if (LogCategory.CORE.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault.instance).logW(
                    Logger.getTag(LogCategory.CORE, null),
                    "confirmLoad(), Proj.4 not defined", null
                )
            }
            return false
        }

        // configure zoom level
        if (zoomLevel == -1) {
            // get corner points
            val c1 = mapViewPort.getCornerPoint(1)
            // Corners 1, 5 and 4 are projected once, then converted back with the viewport of each
            // candidate zoom.
            val c2 = mapViewPort.getCornerPoint(5)
            val c3 = mapViewPort.getCornerPoint(4)
            val uprojPoints = MapProjector.projectCoords(transform, *doubleArrayOf(
                c1[0], c1[1], c2[0], c2[1], c3[0], c3[1]
            ))

            // get map surface
            val mapSurface = xMax * 1.0 * yMax

            // prepare projection
            val inP = ProjStrings.longlatProj()
            val outP = MapUtils.getMapConfig(ZOOM_RANGE.first).projection
            val proj = CrsTransforms.getTransformByCodes(inP, outP)

            // iterate through zoom levels
            var offset = Double.MAX_VALUE
            var i = ZOOM_RANGE.first
            var bestFactor = -1
            while (i <= ZOOM_RANGE.last) {
                val mapConfig = MapUtils.getMapConfig(i)
                val mapProjector = MapProjector(proj, mapConfig.mapViewPort)
                val wgsPoints = MapProjector.inverseTransformAndUnproject(mapProjector, *uprojPoints)

                val xEst = max(wgsPoints[0], wgsPoints[2]) - min(wgsPoints[0], wgsPoints[2])
                val yEst = max(wgsPoints[1], wgsPoints[3]) - min(wgsPoints[1], wgsPoints[3])
                var mapSurfaceCalc = xEst * yEst
                val xEstB = max(wgsPoints[2], wgsPoints[4]) - min(wgsPoints[2], wgsPoints[4])
                val yEstB = max(wgsPoints[3], wgsPoints[5]) - min(wgsPoints[3], wgsPoints[5])
                mapSurfaceCalc += xEstB * yEstB
                val newOffset = abs(mapSurface - mapSurfaceCalc)
                if (newOffset <= offset) {
                    offset = newOffset
                    bestFactor = i
                    i++
                } else {
                    break
                }
            }

            // Stays -1 when the first difference cannot be compared, e.g. NaN.
            this.zoomLevel = bestFactor
        }
        return true
    }

    /**
     * Return a new re-scaled MapConfig (corrected values). A new config
     * is returned already confirmed.
     */
    @CheckResult
    fun scaled(scale: Float): MapConfig {
        return MapConfig().apply {
            name = this@MapConfig.name
            // Pixel sizes, resolutions and calibration x/y are scaled, while lat/lon stay
            // unchanged. Sizes are truncated, e.g. 1001 * 0.5 gives 500.
            projection = this@MapConfig.projection
            resolutionX = this@MapConfig.resolutionX * scale
            resolutionY = this@MapConfig.resolutionY * scale
            xMax = (this@MapConfig.xMax * scale).toLong()
            yMax = (this@MapConfig.yMax * scale).toLong()
            zoomLevel = this@MapConfig.zoomLevel
            useDatum  = this@MapConfig.useDatum
            this.scale = this@MapConfig.scale * scale

            // change calibration points
            this@MapConfig.calibrationPoints.forEach {
                this.calibrationPoints.add(CalibrationPoint(
                    it.x * scale.toDouble(),
                    it.y * scale.toDouble(),
                    it.lon, it.lat))
            }

            // confirm new config
            this.confirmLoad2()
        }
    }

    override fun getVersion(): Int = 1

    override fun readObject(version: Int, input: ObjectReader) {
        name = input.readString()
        // Discarded strings fill slots in the format; writeObject always writes them as empty.
        input.readString()
        resolutionX = input.readFloat()
        resolutionY = input.readFloat()
        // Sizes are stored as Float, so values above 16,777,216 can lose precision.
        xMax = input.readFloat().toLong()
        yMax = input.readFloat().toLong()
        zoomLevel = input.readInt()
        projection = input.readString()
        val calibPointsCount = input.readInt()
        for (i in 0 until calibPointsCount) {
            // Values are stored as x, y, lon, lat. The local names are swapped: local lat holds the stored lon, which the constructor
            // takes third (x, y, lon, lat).
            val x = input.readDouble()
            val y = input.readDouble()
            val lat = input.readDouble()
            val lon = input.readDouble()
            calibrationPoints.add(CalibrationPoint(x, y, lat, lon))
        }
        input.readString()
        input.readString()

        // Version 0 data carries no datum flag, so useDatum keeps its default of false.
        if (version >= 1) {
            useDatum = input.readBoolean()
        }

        // Loaded configs are confirmed immediately; a failed confirmation leaves isValid() false.
        confirmLoad2()
    }

    override fun writeObject(output: ObjectWriter) {
        output.writeString(name)
        output.writeString("")
        output.writeFloat(resolutionX)
        output.writeFloat(resolutionY)
        output.writeFloat(xMax.toFloat())
        output.writeFloat(yMax.toFloat())
        output.writeInt(zoomLevel)
        output.writeString(projection)
        output.writeInt(calibrationPoints.size)
        calibrationPoints.forEach {
            output.writeDouble(it.x)
            output.writeDouble(it.y)
            output.writeDouble(it.lon)
            output.writeDouble(it.lat)
        }
        output.writeString("")
        output.writeString("")
        output.writeBoolean(useDatum)
    }
}
