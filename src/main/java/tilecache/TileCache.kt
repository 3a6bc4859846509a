package tilecache

import android.util.LruCache
import svg.render.LocaleConfig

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

    /**
     * Turns the bytes of a tile read from the map's tile database into the tile image
     * (TileStorage.loadTile4 calls it under this cache's lock, for every tile that is not empty or
     * the one-byte placeholder 16). From the lead's decision on data transforms: no file of this
     * version gives an encoding of the stored tiles (not for the Kompass maps' shared cache, kind 1,
     * nor the SHOCart full cache, kind 2), so every kind stores the plain form and the loaded bytes
     * are the image as they come; the tile is handed back unchanged.
     */
    fun modifyDataAfterLoad(tile: LocaleConfig): LocaleConfig = tile

    /**
     * The counterpart of [modifyDataAfterLoad]: the bytes of a downloaded tile as they are written
     * to the tile database (TileStorage.saveTile2, under this cache's lock). The plain form, as
     * above: the bytes are stored as they come.
     */
    fun modifyDataBeforeSave(data: ByteArray): ByteArray = data
}
