package xmlhandlers

import app.convert.parseDoubleOrZero
import app.convert.parseFloat
import app.convert.parseInteger
import app.convert.parseLong
import app.crs.ProjStrings
import app.xml.XmlElementHandler
import app.xml.XmlReader
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.core.MapConfig
import map.geo.CalibrationPoint
import java.util.Locale

/**
 * Reads the XML calibration of a single map (the ".xml" entry of a TAR map, data type 10 of
 * app.holder.AppUtils.createMapConfigFromData) into [config]. The format is the MapCalibration
 * one that app.map.codec.MapCodecController reads for multi-layer maps:
 *
 * ```
 * <MapCalibration layerLevel="..">
 *   <MapName>..</MapName>
 *   <MapChunks xMax=".." yMax=".." datum=".." projection="name, p1, p2, .." img_width=".." img_height=".."/>
 *   <MapDimensions width=".." height=".."/>
 *   <MapBounds .. />
 *   <CalibrationPoint corner="tl|tr|bl|br" lon=".." lat=".."/>
 * </MapCalibration>
 * ```
 *
 * The corner points carry WGS84 coordinates (the caller marks the config with useDatum and
 * confirms it); at the end of MapCalibration they get the pixel positions of their corners.
 *
 * [kind] is the handler kind the caller passes (27 = map configuration, the only kind).
 */
class ConfigTagHandler(
    private val config: MapConfig,
    private val kind: Int
) : XmlElementHandler {

    // corner points by their corner key, in the order they came
    private val corners = LinkedHashMap<String, CalibrationPoint>()

    // number of chunks (tiles) in each axis, from MapChunks
    private var chunksX = 0
    private var chunksY = 0

    override fun onStartTag(reader: XmlReader, name: String): Boolean {
        when {
            name.equals("MapCalibration", ignoreCase = true) -> {
                corners.clear()
                reader.getAttribute("layerLevel", false)?.parseInteger()?.let { config.zoomLevel = it }
            }
            name.equals("MapName", ignoreCase = true) -> {
                config.name = reader.readText().trim()
            }
            name.equals("MapChunks", ignoreCase = true) -> {
                chunksX = reader.getAttribute("xMax", false)?.parseInteger() ?: 0
                chunksY = reader.getAttribute("yMax", false)?.parseInteger() ?: 0
                reader.getAttribute("img_width", false)?.parseFloat()?.let { config.resolutionX = it }
                reader.getAttribute("img_height", false)?.parseFloat()?.let { config.resolutionY = it }
                val projection = createProjection(
                    reader.getAttribute("projection", false),
                    reader.getAttribute("datum", false)
                ) ?: return false
                config.setProjection(projection)
            }
            name.equals("MapDimensions", ignoreCase = true) -> {
                reader.getAttribute("width", false)?.parseLong()?.let { config.xMax = it }
                reader.getAttribute("height", false)?.parseLong()?.let { config.yMax = it }
            }
            name.equals("CalibrationPoint", ignoreCase = true) -> {
                val key = reader.getAttribute("corner", false) ?: ""
                corners[key.lowercase(Locale.ROOT)] = CalibrationPoint(
                    0.0, 0.0,
                    reader.getAttribute("lon", false).parseDoubleOrZero(),
                    reader.getAttribute("lat", false).parseDoubleOrZero()
                )
            }
        }
        // MapBounds and other tags carry nothing the config needs
        return true
    }

    override fun onEndTag(reader: XmlReader, name: String): Boolean {
        if (name.equals("MapCalibration", ignoreCase = true)) {
            // without MapDimensions, the size is the chunk count times the chunk size
            if (config.xMax <= 0L && chunksX > 0) {
                config.xMax = (chunksX * config.resolutionX).toLong()
            }
            if (config.yMax <= 0L && chunksY > 0) {
                config.yMax = (chunksY * config.resolutionY).toLong()
            }
            val width = config.xMax.toDouble()
            val height = config.yMax.toDouble()
            for ((key, point) in corners) {
                val pixel = when (key) {
                    "tl" -> doubleArrayOf(0.0, 0.0)
                    "tr" -> doubleArrayOf(width, 0.0)
                    "bl" -> doubleArrayOf(0.0, height)
                    "br" -> doubleArrayOf(width, height)
                    // other keys are not corners of the map
                    else -> continue
                }
                config.calibrationPoints.add(CalibrationPoint(pixel[0], pixel[1], point.lon, point.lat))
            }
            corners.clear()
        }
        return true
    }

    override fun onFinish() {
        if (config.calibrationPoints.size < 2) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(
                    Logger.buildTag(category, null),
                    "onFinish(), map '${config.name}' has ${config.calibrationPoints.size} calibration points",
                    null
                )
            }
        }
    }

    /**
     * Proj.4 definition of the MapChunks projection ("name, parameters...") in the datum; null
     * (and a logged warning) for missing or incomplete parameters.
     */
    private fun createProjection(projection: String?, datum: String?): String? {
        if (projection.isNullOrBlank() || datum.isNullOrBlank()) {
            warn("createProjection($projection, $datum), parameters cannot be empty")
            return null
        }
        val params = projection.split(',').map { it.trim() }
        val name = params[0].lowercase(Locale.ROOT)
        if (name.isEmpty()) {
            warn("createProjection($projection, $datum), incorrect projection parameters")
            return null
        }
        val datumParams = ProjStrings.datumParams(datum)
        return when {
            name == "transverse mercator" -> {
                // the name plus five numbers: lon_0, lat_0, k, x_0, y_0
                if (params.size < 6) {
                    warn("createProjection($projection), incorrect Transverse Mercator parameters")
                    return null
                }
                ProjStrings.transverseMercatorProj(
                    params[1].parseDoubleOrZero(), params[2].parseDoubleOrZero(), params[3].parseDoubleOrZero(),
                    params[4].parseDoubleOrZero(), params[5].parseDoubleOrZero(), datumParams
                )
            }
            name.contains("utm") -> {
                // zone in the second field
                val zone = params.getOrNull(1)?.parseInteger()
                if (zone == null) {
                    warn("createProjection($projection), incorrect UTM parameters")
                    return null
                }
                ProjStrings.utmProj(datumParams, zone, false)
            }
            name.contains("mercator") ->
                "+proj=merc +lon_0=0 +k=1 +x_0=0 +y_0=0 $datumParams +units=m +no_defs"
            name.contains("(sui)") || name.contains("swiss grid") ->
                ProjStrings.swissProj(datumParams)
            name.contains("equirectangular") -> {
                // standard parallel in the second field, 0 when missing
                val latTs = params.getOrNull(1)?.parseFloat() ?: 0.0f
                "+proj=eqc +lat_ts=$latTs +lon_0=0.0 +x_0=0 +y_0=0 $datumParams +units=m +no_defs"
            }
            // anything else is plain longitude/latitude
            else -> "+proj=longlat $datumParams"
        }
    }

    private fun warn(message: String) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null), message, null)
        }
    }
}
