package cache

/**
 * The lazily created values of the map sources, chosen by [case]:
 * - 15: the tile cache manager of a service map ([app.dispatch2.VirtualMap.lazyPreview], handed to
 *   every TileRequest of a WMS or WMTS map): a [ServiceTileCache], since such a map keeps its
 *   downloaded tiles in its own HTTP cache and not in a tile database.
 */
class CacheConfig(private val case: Int) : () -> Any {

    override fun invoke(): Any = when (case) {
        15 -> ServiceTileCache()
        else -> throw IllegalStateException("case $case not written")
    }
}
