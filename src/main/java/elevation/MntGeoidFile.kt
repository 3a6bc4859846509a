package elevation

import app.error.ErrorInfo
import com.dradenia.kmp.logger.LogTagGenerator
import java.io.File
import kotlin.math.floor

/**
 * A geoid model read from an .mnt grid file (the text grid format of IGN's geoid and height
 * conversion grids): a header line ([Params]) followed by the nodes of a regular
 * longitude/latitude grid, heights in metres. The header is read when the model is created; the
 * grid is loaded by [initialize].
 */
class MntGeoidFile(@JvmField val file: File) : ElevationSource {

    /** Header of the file; null when the file cannot be read or has no valid header. */
    @JvmField
    val params: Params? = readHeader(file)

    /** [params], under the name the geoid choice and GeoidHelper read it by. */
    val secondary: Params?
        get() = params

    /** Heights in metres, row by row from the south, columns from the west; null while not loaded. */
    @Volatile
    private var grid: DoubleArray? = null

    override fun getFile(): File = file

    override fun getName(): String = file.name

    override fun getTitle(): CharSequence = params?.desc?.takeIf { it.isNotBlank() } ?: file.name

    override fun isReady(): Boolean = grid != null

    @Synchronized
    override fun initialize(): ErrorInfo {
        if (isReady()) {
            return ErrorInfo.ok()
        }
        val tag = LogTagGenerator.getTag(null)
        val header = params
        if (header == null || !file.isFile) {
            return ErrorInfo(-1, tag).also {
                it.message = "File is not ready"
                it.details = file.absolutePath
            }
        }
        return try {
            grid = readGrid(header)
            ErrorInfo.ok()
        } catch (e: Exception) {
            ErrorInfo(-1, tag).also {
                it.message = "Unable to read geoid model"
                it.details = file.absolutePath
                it.exception = e
            }
        }
    }

    private fun readGrid(header: Params): DoubleArray {
        val columns = header.columns
        val rows = header.rows
        val values = DoubleArray(columns * rows) { Double.NaN }
        // numbers written for one node: coordinates, values, precision code
        val nodeSize = (if (header.hasCoordinates) 2 else 0) + header.valuesPerNode +
                (if (header.hasPrecision) 1 else 0)
        val node = DoubleArray(nodeSize)
        var filled = 0
        var index = 0
        file.bufferedReader().useLines { lines ->
            // the first line is the header
            for (line in lines.drop(1)) {
                for (token in line.trim().split(WHITESPACE)) {
                    if (token.isEmpty()) {
                        continue
                    }
                    node[filled++] = token.toDouble()
                    if (filled < nodeSize) {
                        continue
                    }
                    filled = 0
                    val cell = if (header.hasCoordinates) {
                        // nodes with coordinates are placed by them, whatever the order
                        val column = Math.round((node[0] - header.lonMin) / header.lonStep).toInt()
                        val row = Math.round((node[1] - header.latMin) / header.latStep).toInt()
                        if (column in 0 until columns && row in 0 until rows) row * columns + column else -1
                    } else {
                        cellOfIndex(header.order, index, columns, rows)
                    }
                    if (cell in values.indices) {
                        // the first value of a node is its height
                        values[cell] = node[if (header.hasCoordinates) 2 else 0]
                    }
                    index++
                }
            }
        }
        if (index < columns * rows) {
            throw IllegalStateException("Grid has $index of ${columns * rows} nodes")
        }
        return values
    }

    // bilinear interpolation between the four grid nodes around the position
    override fun getElevation(lon: Double, lat: Double): Double {
        val values = grid ?: return Double.NaN
        val header = params ?: return Double.NaN
        if (lon.isNaN() || lat.isNaN() || lon < header.lonMin || lon > header.lonMax ||
            lat < header.latMin || lat > header.latMax
        ) {
            return Double.NaN
        }
        val columns = header.columns
        val rows = header.rows
        val x = (lon - header.lonMin) / header.lonStep
        val y = (lat - header.latMin) / header.latStep
        val column0 = floor(x).toInt().coerceIn(0, columns - 2)
        val row0 = floor(y).toInt().coerceIn(0, rows - 2)
        val fx = x - column0
        val fy = y - row0
        fun at(r: Int, c: Int): Double = values[r * columns + c]
        val bottom = at(row0, column0) * (1.0 - fx) + at(row0, column0 + 1) * fx
        val top = at(row0 + 1, column0) * (1.0 - fx) + at(row0 + 1, column0 + 1) * fx
        return bottom * (1.0 - fy) + top * fy
    }

    override fun destroy() {
        grid = null
    }

    companion object {
        private val WHITESPACE = Regex("\\s+")

        private fun readHeader(file: File): Params? = try {
            file.bufferedReader().use { Params.parse(it.readLine()) }
        } catch (e: Exception) {
            null
        }

        /**
         * Grid cell (row from the south times columns plus column from the west) of the node
         * written at [index] in a file without coordinates. Orders 1 and 3 write whole rows
         * (longitude changes fastest), 2 and 4 whole columns (latitude changes fastest); 1 and 2
         * start in the north-west corner, 3 and 4 in the south-west one.
         */
        private fun cellOfIndex(order: Int, index: Int, columns: Int, rows: Int): Int {
            val lonFirst = order == 1 || order == 3
            val fromNorth = order == 1 || order == 2
            val column = if (lonFirst) index % columns else index / rows
            val rowStep = if (lonFirst) index / columns else index % rows
            val row = if (fromNorth) rows - 1 - rowStep else rowStep
            return if (column in 0 until columns && row in 0 until rows) row * columns + column else -1
        }
    }
}
