package cache

import app.layers.LayerInfo
import app.maptiles.TileCacheManager
import map.tile.TileRequest
import svg.render.LocaleConfig

/**
 * Tile cache manager of a service map (WMS, WMTS): the loaders keep the downloaded tiles in the
 * map's own HTTP cache (WmsMapTileLoader.cacheLazy, WmtsTileLoader.cacheLazy), so this manager
 * stores no tiles and holds none, the way the map download's tile source runs with caching
 * disabled. Merging and the cache mode are TileCacheManager's own.
 */
class ServiceTileCache : TileCacheManager() {

    override fun isCacheEnabled(): Boolean = false

    /** No tile database: the tile is missing here (no data), and the loader downloads it. */
    override fun createTileSource(li: LayerInfo, tileSize: Int, density: Int, forceQuality: Int): LocaleConfig =
        LocaleConfig()

    /** No stored tile to shade from. */
    override fun createShadedSource(wrapper: TileRequest): LocaleConfig? = null

    /** Nothing is written here; the HTTP cache has the tile already. */
    override fun saveTile(wrapper: TileRequest, tileContent: ByteArray?): Boolean = false

    /** Nothing is held here to clear; the HTTP cache is the loader's. */
    override fun clearCache() {
    }
}
