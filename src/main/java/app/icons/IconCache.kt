package app.icons

import android.graphics.Bitmap
import android.util.LruCache

/**
 * In-memory cache of loaded icon bitmaps by name (geocache-type icons of the chosen icon pack,
 * list symbols). Bounded by the bitmaps' byte size: an eighth of the heap available to the app.
 * Emptied when memory runs low and when the icon pack changes (see [trimMemory]).
 */
object IconCache {

    private val cache: LruCache<String, Bitmap> =
        object : LruCache<String, Bitmap>(
            (Runtime.getRuntime().maxMemory() / 8L).coerceIn(1L, Int.MAX_VALUE.toLong()).toInt()
        ) {
            override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount.coerceAtLeast(1)
        }

    /** The cached bitmap of [name], or null when it is not (or no longer) cached. */
    @JvmStatic
    fun get(name: String): Bitmap? = cache.get(name)

    /** Caches [bitmap] under [name], replacing any earlier one. */
    @JvmStatic
    fun put(name: String, bitmap: Bitmap) {
        cache.put(name, bitmap)
    }

    /**
     * Evicts the least recently used icons until the cached bytes are at most [maxSize];
     * a negative size (-1) empties the cache.
     */
    @JvmStatic
    fun trimMemory(maxSize: Int) {
        cache.trimToSize(maxSize)
    }
}
