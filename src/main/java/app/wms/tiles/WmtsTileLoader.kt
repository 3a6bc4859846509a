package app.wms.tiles

import app.dispatch2.VirtualMap
import app.maps.wmts.WmtsProvider
import app.maptiles.TileBitmaps
import app.maptiles.TileCacheManager
import app.maptiles.TileImageHolder
import app.tiles.download.ImageDownloadTask
import com.dradenia.locus.maps.core.MapConfig
import com.dradenia.locus.maps.services.wmts.objects.WmtsTileMatrix
import com.dradenia.locus.settings.Prefs
import map.tile.TileContent
import map.tile.TileRequest
import okhttp3.Cache
import weltatra.android.locus.R

/**
 * Loads WMTS tiles: one GetTile request (or ResourceURL template) per tile of the active tile
 * matrix set, and describes the map as the MapConfig of each tile matrix.
 */
class WmtsTileLoader(val decorator: WmtsProvider) : VirtualMap(decorator) {

    /**
     * HTTP cache in the offline map file of this service, built on first download.
     */
    val cacheLazy: Lazy<Cache> = lazy { ActionFunction(this, 0).invoke() as Cache }

    override fun getSourceType(): Int = R.drawable.ic_custom_map_online

    /**
     * The tile matrix of the active set that the request's map config belongs to, or null.
     */
    private fun findTileMatrix(request: TileRequest): WmtsTileMatrix? {
        val matrices = decorator.tileMatrixSet?.tileMatrices ?: return null
        val config: MapConfig? = request.config
        return matrices.firstOrNull { it.mapConfig != null && it.mapConfig === config }
            ?: matrices.firstOrNull { config != null && it.identifier == config.name }
    }

    override fun loadTile2(request: TileRequest): TileContent {
        // When createEmptyTile returns a tile, it is returned as is and no request is built.
        createEmptyTile(request)?.apply { return this }

        // A request outside the active tile matrix set, or a provider without a GetTile way,
        // gets a finished error tile at once and never reaches the network.
        val matrix = findTileMatrix(request)
        val holder: TileImageHolder? = matrix?.let {
            decorator.buildTileRequest(request.x.toString(), request.y.toString(), it.identifier)
        }
        if (holder == null) {
            return TileContent(request.hash).apply {
                image = TileBitmaps.errorBitmap
                isValid = true
            }
        }

        val tileSources = ArrayList<TileImageHolder>()
        tileSources.add(holder)
        request.setSources(tileSources, lazyPreview.value as TileCacheManager)

        // run() is called directly, so the download blocks the calling thread.
        val task = ImageDownloadTask(
            request,
            300000,
            false,
            Prefs.mapOfflineMode.value,
            cacheLazy.value,
        )
        task.run()
        if (task.isSuccess()) {
            zoomLevel++
        }
        return TileCacheManager.afterTileLoaded(task).tileContent
    }

    /**
     * One MapConfig per tile matrix of the active set; matrices without one are skipped.
     */
    override fun listTiles(): List<MapConfig> =
        decorator.tileMatrixSet?.tileMatrices?.mapNotNull { it.mapConfig } ?: emptyList()
}
