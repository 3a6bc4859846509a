package app.tiles.download

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import map.tile.TileRequest

/**
 * Loading of the image of one map tile, run on its own thread ([start]) or on the calling one
 * ([run]). A subclass produces the image in [createImage2]; this base keeps the outcome for the
 * tile cache (TileCacheManager.afterTileLoaded / putToCache2): [result], [isFinished] and
 * [hasError].
 */
abstract class DownloadRequest(
    /** Tile whose image is loaded. */
    @JvmField val tile: TileRequest
) : Thread() {

    /** Set by [cancel]; [createImage2] checks it between its steps and gives up. */
    @Volatile
    @JvmField
    var cancelled: Boolean = false

    /** Time limit of a single download in milliseconds; 0 keeps the loader's own limit. */
    @JvmField
    var timeout: Long = 0L

    /** Loaded image, null until loaded or when loading failed. */
    @Volatile
    @JvmField
    var result: ImageResult? = null

    /** True when loading threw or produced no image; the cache then stores nothing. */
    @Volatile
    @JvmField
    var hasError: Boolean = false

    /** True once [run] has ended, whatever its outcome. */
    @Volatile
    @JvmField
    var isFinished: Boolean = false

    /**
     * Load the image of [mtr].
     *
     * @return loaded image, or null when the task was cancelled
     */
    abstract fun createImage2(mtr: TileRequest): ImageResult?

    override fun run() {
        try {
            val loaded = createImage2(tile)
            result = loaded
            hasError = loaded == null && !cancelled
        } catch (e: Exception) {
            hasError = true
            result = null
            val category = LogCategory.CORE
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null),
                    "run(), unable to load tile $tile", e)
            }
        } finally {
            isFinished = true
        }
    }

    /** Stop the loading; a running [createImage2] returns at its next check. */
    fun cancel() {
        cancelled = true
    }

    /**
     * @return true when loading has ended with an image with data and without error
     */
    fun isSuccess(): Boolean {
        val loaded = result ?: return false
        return isFinished && !hasError && !cancelled && loaded.content != null
            && loaded.data != null && loaded.data.isNotEmpty()
    }

    /** Same as [isSuccess], under the name the download service and the WMS loader use. */
    val isSuccessful: Boolean
        get() = isSuccess()

    override fun toString(): String {
        return "DownloadRequest(tile=$tile, finished=$isFinished, error=$hasError, " +
            "cancelled=$cancelled)"
    }
}
