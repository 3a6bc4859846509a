package map.config

import tilecache.TileCache

/**
 * Tile caches of the online maps.
 */
object ConfigFactory {

    /**
     * The cache shared by all maps of one provider family; the provider creates it on first use
     * (under its own lock) and stores it here.
     */
    @JvmField
    var sharedTileCache: TileCache? = null

    private val commonCache by lazy { TileCache(0) }

    /** A new cache owned by one map. */
    @JvmStatic
    fun create(): TileCache = TileCache(0)

    /** A new cache of the default size owned by one map (the same as [create]). */
    @JvmStatic
    fun createDefaultCache(): TileCache = create()

    /** A new cache owned by one map that keeps more tiles. */
    @JvmStatic
    fun createFullCache(): TileCache = TileCache(2)

    /** The one cache common to the maps that take no cache of their own. */
    @JvmStatic
    fun getTileCache(): TileCache = commonCache
}
