package app.maps.wfs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import app.dispatch2.MapUtils
import app.dispatch2.VirtualMap
import app.maptiles.TileBitmaps
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.kmp.logger.logE
import com.dradenia.locus.maps.core.MapConfig
import map.tile.TileContent
import map.tile.TileRequest
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import weltatra.android.locus.R
import java.io.ByteArrayInputStream
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.sinh
import kotlin.math.tan

/**
 * Draws the features of a WFS ([WfsProvider]) into the tiles of the standard web grid: each tile
 * asks GetFeature for the features inside its area and draws their geometries (GML points, lines
 * and polygon rings) onto a transparent bitmap.
 */
class WfsTileLoader(val provider: WfsProvider) : VirtualMap(provider) {

    /** One geometry read from GML: its coordinates as longitude, latitude pairs. */
    private class Shape(val kind: String, val coords: DoubleArray)

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
        color = 0xFFD81B60.toInt()
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = 0x40D81B60
    }

    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = 0xFF1E88E5.toInt()
    }

    override fun getSourceType(): Int = R.drawable.ic_custom_map_online

    /** The web grid's configs from tile zoom 0 to 20 (pixel zooms 8 to 28). */
    override fun listTiles(): List<MapConfig> = (8..28).map { MapUtils.getMapConfig(it) }

    override fun loadTile2(request: TileRequest): TileContent {
        createEmptyTile(request)?.apply { return this }

        val tiles = (1L shl (request.config.zoomLevel - 8)).toDouble()
        val minLon = request.x / tiles * 360.0 - 180.0
        val maxLon = (request.x + 1) / tiles * 360.0 - 180.0
        val maxLat = tileLatitude(request.y, tiles)
        val minLat = tileLatitude(request.y + 1, tiles)

        val content = TileContent(request.hash)
        val builder = provider.buildFeatureRequest(minLon, minLat, maxLon, maxLat, MAX_FEATURES)
        if (builder == null) {
            content.image = TileBitmaps.errorBitmap
            content.isValid = true
            return content
        }
        try {
            val bytes = HttpUtils.executeRequestDefaults(builder.build()).use { resp ->
                if (!resp.isSuccessful) null else resp.body?.bytes()
            }
            if (bytes == null || bytes.isEmpty()) {
                content.image = TileBitmaps.serverErrorBitmap
            } else {
                val size = request.config.resolutionX.toInt()
                content.image = draw(parseShapes(bytes), request.x * size.toDouble(),
                    request.y * size.toDouble(), tiles * size, size)
                zoomLevel++
            }
        } catch (e: Exception) {
            logE("loadTile2($request)", e)
            content.image = TileBitmaps.connectionErrorBitmap
        }
        content.isValid = true
        return content
    }

    /** Latitude of the top edge of tile row [y] of the web grid with [tiles] rows. */
    private fun tileLatitude(y: Int, tiles: Double): Double =
        Math.toDegrees(atan(sinh(PI * (1.0 - 2.0 * y / tiles))))

    /**
     * Geometries of a GetFeature answer: coordinates of gml:pos and gml:posList (GML 3, "y x y x")
     * or gml:coordinates ("y,x y,x"), grouped by the Point, LineString or LinearRing that holds
     * them. The answer is in [WfsProvider.WGS84_URN] (latitude first); the shapes keep longitude,
     * latitude pairs.
     */
    private fun parseShapes(data: ByteArray): List<Shape> {
        val shapes = ArrayList<Shape>()
        val parser = XmlPullParserFactory.newInstance().apply { isNamespaceAware = true }.newPullParser()
        parser.setInput(ByteArrayInputStream(data), null)
        var kind: String? = null
        val coords = ArrayList<Double>()
        while (true) {
            when (parser.next()) {
                XmlPullParser.END_DOCUMENT -> break
                XmlPullParser.START_TAG -> when (parser.name) {
                    "Point", "LineString", "LinearRing" -> {
                        kind = parser.name
                        coords.clear()
                    }
                    "coordinates", "pos", "posList" -> if (kind != null) {
                        parser.nextText().trim().split(Regex("[\\s,]+"))
                            .mapNotNullTo(coords) { it.toDoubleOrNull() }
                    }
                }
                XmlPullParser.END_TAG -> if (parser.name == kind) {
                    if (coords.size >= 2) {
                        val pairs = DoubleArray(coords.size / 2 * 2)
                        for (i in 0 until coords.size / 2) {
                            pairs[2 * i] = coords[2 * i + 1]
                            pairs[2 * i + 1] = coords[2 * i]
                        }
                        shapes.add(Shape(kind!!, pairs))
                    }
                    kind = null
                }
            }
        }
        return shapes
    }

    /**
     * Bitmap of the tile whose top-left corner lies at [originX], [originY] of a web grid
     * [worldSize] pixels wide, with [shapes] drawn on it.
     */
    private fun draw(shapes: List<Shape>, originX: Double, originY: Double, worldSize: Double, size: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        fun x(lon: Double) = ((lon + 180.0) / 360.0 * worldSize - originX).toFloat()
        fun y(lat: Double): Float {
            val rad = Math.toRadians(lat.coerceIn(-85.0511, 85.0511))
            return ((1.0 - ln(tan(rad) + 1.0 / Math.cos(rad)) / PI) / 2.0 * worldSize - originY).toFloat()
        }
        for (shape in shapes) {
            val coords = shape.coords
            if (shape.kind == "Point") {
                canvas.drawCircle(x(coords[0]), y(coords[1]), 6f, pointPaint)
                continue
            }
            val path = Path()
            path.moveTo(x(coords[0]), y(coords[1]))
            var i = 2
            while (i + 1 < coords.size) {
                path.lineTo(x(coords[i]), y(coords[i + 1]))
                i += 2
            }
            if (shape.kind == "LinearRing") {
                path.close()
                canvas.drawPath(path, fillPaint)
            }
            canvas.drawPath(path, linePaint)
        }
        return bitmap
    }

    companion object {
        /** Most features one tile asks for. */
        const val MAX_FEATURES = 500
    }
}
