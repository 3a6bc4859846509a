package app.maptiles

/**
 * The tile cache under the name that app.mapdownload.MapDownloadTileSource extends: a
 * [TileCacheManager] (like OnlineMapLayer and ServiceTileCache) whose subclass serves the map
 * download service's tiles. It adds nothing to TileCacheManager; Java can't see a type alias.
 */
abstract class TileCacheSource : TileCacheManager()
