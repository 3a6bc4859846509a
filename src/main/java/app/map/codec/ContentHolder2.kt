package app.map.codec

import app.dispatch2.MapLayer
import app.xml.XmlElementHandler
import app.xml.XmlReader
import com.dradenia.locus.maps.core.MapConfig
import map.geo.CalibrationPoint

/**
 * Reads an OruxMaps calibration file (OruxTracker XML): every MapCalibration element with
 * layers="false" is one zoom layer, stored under its layerLevel as the tile database's z. Its
 * MapChunks give the tile size and projection, MapDimensions the layer's size in pixels and the
 * CalibrationPoints (corners TL, TR, BL, BR) its position. Each valid layer is added to [handler];
 * the first MapName (the whole map's) becomes the provider's mapName.
 */
class ContentHolder2 : XmlElementHandler {

    lateinit var provider: OruxMapsTileProvider

    /** Layers read so far. */
    lateinit var handler: ArrayList<MapLayer>

    /** layerLevel of the layer being read, -1 outside a layer. */
    var parentClass: Int = -1

    /** Attributes of the layer being read (width, height, tile size, projection). */
    var storedChars: HashMap<String, String> = HashMap()

    private var current: MapConfig? = null

    override fun onStartTag(reader: XmlReader, tagName: String): Boolean {
        when (tagName) {
            "MapCalibration" -> {
                if (reader.getAttribute("layers", true) == "false") {
                    parentClass = reader.getAttribute("layerLevel", true)?.trim()?.toIntOrNull() ?: -1
                    storedChars = HashMap()
                    current = MapConfig().also { it.zoomLevel = parentClass }
                }
            }

            "MapName" -> {
                val name = reader.readText().trim()
                val mc = current
                if (mc != null) {
                    mc.name = name
                } else if (provider.mapName.isEmpty()) {
                    provider.mapName = name
                }
            }

            "MapChunks" -> {
                storeAttr(reader, "img_width")
                storeAttr(reader, "img_height")
                storeAttr(reader, "projection")
                storeAttr(reader, "datum")
            }

            "MapDimensions" -> {
                storeAttr(reader, "width")
                storeAttr(reader, "height")
            }

            "CalibrationPoint" -> {
                val mc = current ?: return true
                val width = storedChars["width"]?.toDoubleOrNull() ?: return true
                val height = storedChars["height"]?.toDoubleOrNull() ?: return true
                val lon = reader.getAttribute("lon", true)?.trim()?.toDoubleOrNull() ?: return true
                val lat = reader.getAttribute("lat", true)?.trim()?.toDoubleOrNull() ?: return true
                val (x, y) = when (reader.getAttribute("corner", true)?.trim()) {
                    "TL" -> 0.0 to 0.0
                    "TR" -> width to 0.0
                    "BL" -> 0.0 to height
                    "BR" -> width to height
                    else -> return true
                }
                mc.calibrationPoints.add(CalibrationPoint(x, y, lon, lat))
            }
        }
        return true
    }

    override fun onEndTag(reader: XmlReader, tagName: String): Boolean {
        if (tagName == "MapCalibration") {
            current?.let { finishLayer(it) }
            current = null
            parentClass = -1
        }
        return true
    }

    private fun storeAttr(reader: XmlReader, key: String) {
        reader.getAttribute(key, true)?.let { storedChars[key] = it.trim() }
    }

    private fun finishLayer(mc: MapConfig) {
        val proj = projectionOf(storedChars["projection"]) ?: return
        mc.projection = proj
        mc.xMax = storedChars["width"]?.toDoubleOrNull()?.toLong() ?: 0L
        mc.yMax = storedChars["height"]?.toDoubleOrNull()?.toLong() ?: 0L
        mc.resolutionX = storedChars["img_width"]?.toFloatOrNull() ?: 0f
        mc.resolutionY = storedChars["img_height"]?.toFloatOrNull() ?: 0f
        if (mc.confirmLoad2()) {
            val layer = MapLayer(mc)
            layer.bounds = mc.getBoundsPolygon()
            handler.add(layer)
        }
    }

    /** PROJ definition of an OruxMaps projection name (its map creator writes Mercator tiles). */
    private fun projectionOf(name: String?): String? {
        val value = name?.trim()?.lowercase() ?: return null
        return when {
            value.startsWith("mercator") ->
                "+proj=merc +lon_0=0 +k=1 +x_0=0 +y_0=0 +ellps=WGS84 +datum=WGS84 +units=m +no_defs"
            value.startsWith("latitude/longitude") || value.startsWith("lat/lon") ->
                "+proj=longlat +datum=WGS84 +no_defs"
            else -> null
        }
    }
}
