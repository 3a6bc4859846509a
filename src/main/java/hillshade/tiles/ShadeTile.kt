/*
 * Base class of the shading tiles. prepare sizes every buffer from zoom and tile size.
 * loadOrGenerate either restores the tile's ARGB pixels from a deflate-compressed cache file or
 * builds them: it samples a grid of locations spanning the four corners, reads their altitudes,
 * passes them to Native.prepareShaderData for the padded elevation array, then runs the subclass's
 * computeValues and toColor for each pixel. draw paints the pixels onto a Canvas, enlarged by
 * scale. loadOrGenerate clears the ready flag at its start and sets it only on success; until then
 * draw just logs.
 */
package hillshade.tiles

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import app.util7.AppUtils
import app.context.FormatUtils
import app.dispatch20.PathUtils
import app.files2.FileUtils
import app.map.style.PaintCache
import app.util5.ObjectReader
import app.util5.ObjectWriter
import archive.CompressionType
import archive.Compressor
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.core.utils.Native
import locus.api.objects.extra.Location
import java.io.File
import java.io.IOException

abstract class ShadeTile(
    private val lightFromTop: Boolean,
    val zoom: Int,
    val tileWidth: Int,
    val tileHeight: Int,
    val padding: Int) {

    // scaling value
    private var scale = 0

    // size of cell; each tile is split into an array of cells, with bilinear
    // interpolation applied to intermediate cells to create shaded tile
    private var cellSize = 0

    // size of shade tile in pixels
    protected var pixelWidth = 0
    protected var pixelHeight = 0

    // size of the grid of sampled locations
    private var gridCols = 0
    private var gridRows = 0

    // sampled locations, their altitudes and the computed DEM data
    lateinit var locs: Array<Location>
    lateinit var locsAlt: DoubleArray
    lateinit var demResult: DoubleArray

    // the shaded result
    lateinit var bitmap: Bitmap
    lateinit var bitmapPixels: IntArray

    protected var exaggeration: Double = 0.0
    private var cacheDir: File? = null

    private var ready: Boolean = false

    val lock = Any()

    /**
     * The light direction the shading was made with (true: light from the top); the tile renderer
     * reuses a cached shading only while it matches the layer's flag.
     */
    val shadingFlag: Boolean
        get() = lightFromTop

    /**
     * Scale of the altitude differences: the tile renderer sets it for each tile, before the
     * shading is computed, from the tile's size in pixels over its edge lengths.
     */
    var factor: Double
        get() = exaggeration
        set(value) {
            exaggeration = value
        }

    /**
     * Example: a 256×256 tile at zoom 18 gives scale 1, cellSize 256/4 = 64, a 256×256 bitmap and
     * a 67×67 grid of 4489 locations. At zoom 24, scale is 2, so the bitmap is 128×128 and
     * cellSize is 256/8/2 = 16.
     */
    open fun prepare() {
        // set parameters to match zoom level
        scale = if (zoom <= 23) {
            1
        } else {
            2
        }
        val secondFactor = if (zoom <= 20) {
            4
        } else {
            8
        }
        cellSize = (tileWidth).coerceAtMost(tileHeight) / secondFactor / scale
        pixelWidth = tileWidth / scale
        pixelHeight = tileHeight / scale
        // Each side gets cellSize + 3 points: cellSize + 1 points span the tile, plus one point
        // before the first edge and one beyond the last.
        gridCols = cellSize + 3
        gridRows = cellSize + 3
        locs = (0 until gridRows * gridCols)
            .map { Location() }
            .toTypedArray()
        locsAlt = DoubleArray(gridRows * gridCols)
        // Elevations carry a border padding wide on every side, so index (col + padding) + (row +
        // padding) · (pixelWidth + 2·padding) addresses pixel (col, row).
        demResult = DoubleArray((pixelHeight + padding + padding) * (pixelWidth + padding + padding))
        bitmap = Bitmap.createBitmap(pixelWidth, pixelHeight, Bitmap.Config.ARGB_8888)
        bitmapPixels = IntArray(pixelWidth * pixelHeight)
        // A null directory turns off both reading and writing of cache files in loadOrGenerate.
        cacheDir = cacheFile(zoom)
    }

    fun draw(tc: Canvas) {
        if (!ready) {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null),
                    "shadeTileDraw($tc), invalid state, done: $ready", null)
            }
            return
        }

        // The pixel array is copied into the bitmap on each draw. The matrix enlarges it by scale,
        // so a half-size bitmap above zoom 23 still covers the full tile.
        bitmap.setPixels(bitmapPixels, 0, pixelWidth, 0, 0, pixelWidth, pixelHeight)
        val matrix = Matrix()
        matrix.setScale(scale.toFloat(), scale.toFloat(), 0f, 0f)
        tc.drawBitmap(bitmap, matrix, getPaint().imagePaint)
    }

    abstract fun getPaint(): PaintCache
    abstract fun computeValues(exaggeration: Double, data: DoubleArray) : DoubleArray
    abstract fun toColor(v: Double): Int
    open fun cacheFile(zoom: Int): File? {
        return null
    }

    /**
     * The latitude interpolation pairs corner 1 with 3 and corner 2 with 4 down the rows, and
     * corner 1 with 2 across. That makes 1 top-left, 2 top-right, 3 bottom-left and 4
     * bottom-right.
     */
    fun loadOrGenerate(lon1: Double, lat1: Double, lon2o: Double, lat2: Double,
                       lon3: Double, lat3: Double, lon4o: Double, lat4: Double) {

        var lon2: Double = lon2o
        var lon4: Double = lon4o

        ready = false

        // Right corners lying west of the left ones mean the tile crosses ±180°. Adding 360 keeps
        // longitude rising eastward; for example, lon1 179.5 and lon2 -179.5 become 179.5 and
        // 180.5.
        if (lon2 < lon1) {
            lon2 += 360
            lon4 += 360
        }

        // cache file (if required)
        val cacheFile = if (cacheDir != null) {
            // The centre is taken from the diagonal corners 1 and 4.
            val lonc = (lon1 + lon4) / 2
            val latc = (lat1 + lat4) / 2

            // Example: lon 14.5 and lat 50.1 give E14500000N50100000. Hemisphere letters replace
            // the signs, so the name carries no minus sign.
            val lonKey = lonc * 1e6
            val latKey = latc * 1e6

            val hillCode = (if (lonKey < 0.0) "W" else "E") +
                FormatUtils.formatDecimal(Math.abs(lonKey), 0) +
                (if (latKey < 0.0) "S" else "N") +
                FormatUtils.formatDecimal(Math.abs(latKey), 0)
            val shadeCode = if (lightFromTop) "D" else "L"
            // Zoom and pixel sizes are joined without a separator, e.g. "E14500000N50100000_18256256_D".
            val fileName = "${hillCode}_$zoom$pixelWidth${pixelHeight}_$shadeCode"
            File(cacheDir, fileName)
        } else {
            null
        }

        // hillshade from file cache
        if (cacheFile != null && FileUtils.exists5(cacheFile)) {
            try {
                val bytes = FileUtils.loadBytes3(-1, cacheFile)!!
                val bytesU = Compressor.decompress(bytes, CompressionType.DEFLATE)
                val buffer = ObjectReader(bytesU)
                // A cache file must start with format marker 1, followed by one int per pixel. Any
                // other marker deletes the file and falls through to generating the tile. An
                // IOException also falls through, after being logged.
                if (buffer.readInt() == 1) {
                    bitmapPixels.fill(Color.RED)
                    for (i in 0 until bitmapPixels.size) {
                        bitmapPixels[i] = buffer.readInt()
                    }
                    ready = true
                    return
                }
                FileUtils.deleteQuietly3(cacheFile, true)
            } catch (e: IOException) {
                val category = LogCategory.f
                if (category.b.a <= 6) {
                    (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null),
                        "loadShadeFromCache($cacheFile)", e)
                }
            }
        }

        // generate altitude locations for DEM tile
        var ofs = 0
        // Row ir and column ic map to the fractions (ir - 1)/cellSize and (ic - 1)/cellSize, so
        // index 1 lies on one edge and index cellSize + 1 on the opposite edge. With cellSize 64,
        // ic 0 sits at -0.016 and ic 66 at 1.016.
        for (ir in 0 until gridRows) {
            val fy = (ir - 1) * 1.0 / cellSize
            val lat1i = lat1 - fy * (lat1 - lat3)
            val lat2i = lat2 - fy * (lat2 - lat4)

            for (ic in 0 until gridCols) {
                val fx = (ic - 1) * 1.0 / cellSize
                val lon1i = PathUtils.lerp(lon2, lon1, fx, lon1)
                val lon2i = PathUtils.lerp(lon4, lon3, fx, lon3)

                val lat = (1 - fx) * lat1i + fx * lat2i
                val lon = fy * lon2i + (1 - fy) * lon1i

                locs[ofs].A( lon)
                locs[ofs].y(lat)
                // The Location objects are reused between calls, so the altitude is cleared first;
                // otherwise a height from an earlier tile could be taken as this tile's.
                locs[ofs].setAltitude(null)

                ofs++
            }
        }

        // load altitudes
        if (AppUtils.getMissingFilesMessageForArray(locs) != null) {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null),
                    "shadeTilePrepare(), missing altitude data", null)
            }
            return
        }

        // initialize elevations in DEM tile
        for (ir in 0 until gridRows) {
            for (ic in 0 until gridCols) {
                val index = ic + ir * gridCols
                // A single missing height also ends the whole tile with ready false.
                val zenith = locs[index].d() ?: run {
                    val category = LogCategory.f
                    if (category.b.a <= 6) {
                        (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null),
                            "shadeTilePrepare(), missing altitude data, should not happen here!", null)
                    }
                    return
                }
                locsAlt[index] = zenith
            }
        }

        // prepare data for hillshade computation
        val result = Native.prepareShaderData(0,
            locsAlt, gridCols, gridRows,
            demResult, pixelWidth, pixelHeight, padding, exaggeration)
        // Any result other than 1 aborts the tile. exaggeration, which is set through factor
        // beforehand, is passed both here and to computeValues.
        if (result != 1) {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null),
                    "shadeTilePrepare(), problem in native", null)
            }
            return
        }

        bitmapPixels.fill(Color.RED)
        val shades = computeValues(exaggeration, demResult)

        // Maps each bitmap pixel to its padded index: with pixelWidth 256 and padding 1, i = 257
        // is row 1, col 1 and index 2 + 258·2 = 518. Double.MIN_VALUE marks a cell with no result
        // and becomes a transparent pixel.
        for (i in 0 until bitmapPixels.size) {
            val row = i / pixelWidth
            val col = i % pixelWidth
            val index = (col + padding) + (pixelWidth + padding + padding) * (row + padding)
            val shade = shades[index]
            if (shade == Double.MIN_VALUE) {
                bitmapPixels[i] = Color.TRANSPARENT
            } else {
                bitmapPixels[i] = toColor(shade)
            }
        }

        // save to cache
        if (cacheFile != null) {
            // This writes the same layout the reader above expects, so the marker and the pixel
            // format must change in both places together.
            val writer = ObjectWriter()
            // format marker
            writer.writeInt(1)
            for (pixel in bitmapPixels) {
                writer.writeInt(pixel)
            }
           val compressed = Compressor.compressBytes(writer.toByteArray(), CompressionType.DEFLATE)
           FileUtils.saveBytes3(compressed, cacheFile, false)
        }

        // Set only once the pixels, and any cache file, are complete; every early return above
        // leaves ready false.
        ready = true
    }
}
