package tilecache

import android.util.LruCache

/**
 * In-memory cache of an online map's encoded tile images, by tile key, bounded in bytes. kind 0 is
 * a cache of the default size; kind 1 is shared by all maps of one provider and kind 2 is a full
 * cache, so both hold more.
 */
class TileCache(@JvmField val kind: Int) {

    private val images = object : LruCache<String, ByteArray>(if (kind == 0) 2 shl 20 else 8 shl 20) {
        override fun sizeOf(key: String, value: ByteArray): Int = value.size
    }

    fun get(key: String): ByteArray? = images.get(key)

    fun put(key: String, image: ByteArray) {
        images.put(key, image)
    }

    fun clear() {
        images.evictAll()
    }
}
