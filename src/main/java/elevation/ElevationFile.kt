package elevation

import app.draw2.DependencyFactory
import app.error.ErrorInfo
import com.dradenia.kmp.logger.LogTagGenerator
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.floor

/**
 * The embedded geoid model, EGM96 on its 15-minute world grid (NGA's WW15MGH.DAC: 721 rows from
 * 90° N to 90° S by 1440 columns from 0° E eastwards, big-endian 16-bit geoid heights in
 * centimetres), extracted from the app's assets into [cacheDir].
 */
class ElevationFile : ElevationSource {

    /** The extracted model file. */
    @JvmField
    val file: File = cacheDir.value

    /** Geoid heights in centimetres, row by row; null while not loaded. */
    @Volatile
    private var grid: ShortArray? = null

    override fun getFile(): File = file

    override fun getName(): String = "EGM96"

    override fun isReady(): Boolean = grid != null

    @Synchronized
    override fun initialize(): ErrorInfo {
        if (isReady()) {
            return ErrorInfo.ok()
        }
        val tag = LogTagGenerator.getTag(null)
        if (!file.isFile || file.length() != GRID_BYTES.toLong()) {
            return ErrorInfo(-1, tag).also {
                it.message = "File is not ready"
                it.details = file.absolutePath
            }
        }
        return try {
            val values = ShortArray(ROWS * COLUMNS)
            ByteBuffer.wrap(file.readBytes()).order(ByteOrder.BIG_ENDIAN).asShortBuffer().get(values)
            grid = values
            ErrorInfo.ok()
        } catch (e: Exception) {
            ErrorInfo(-1, tag).also {
                it.message = "Unable to read geoid model"
                it.details = file.absolutePath
                it.exception = e
            }
        }
    }

    // bilinear interpolation between the four grid nodes around the position
    override fun getElevation(lon: Double, lat: Double): Double {
        val values = grid ?: return Double.NaN
        if (lon.isNaN() || lat.isNaN()) {
            return Double.NaN
        }
        val row = ((90.0 - lat.coerceIn(-90.0, 90.0)) * STEPS_PER_DEGREE).coerceAtMost((ROWS - 1).toDouble())
        var column = (lon % 360.0) * STEPS_PER_DEGREE
        if (column < 0.0) {
            column += COLUMNS
        }
        val row0 = floor(row).toInt().coerceAtMost(ROWS - 2)
        val column0 = floor(column).toInt() % COLUMNS
        val column1 = (column0 + 1) % COLUMNS
        val fy = row - row0
        val fx = column - floor(column)
        fun at(r: Int, c: Int): Double = values[r * COLUMNS + c] / 100.0
        val top = at(row0, column0) * (1.0 - fx) + at(row0, column1) * fx
        val bottom = at(row0 + 1, column0) * (1.0 - fx) + at(row0 + 1, column1) * fx
        return top * (1.0 - fy) + bottom * fy
    }

    override fun destroy() {
        grid = null
    }

    companion object {
        private const val ROWS = 721
        private const val COLUMNS = 1440
        private const val STEPS_PER_DEGREE = 4.0
        private const val GRID_BYTES = ROWS * COLUMNS * 2

        /** The model file, extracted from the assets when missing or after an app update. */
        @JvmField
        val cacheDir: Lazy<File> = lazy { DependencyFactory(16).invoke() as File }
    }
}
