package maprender

import app.vector.renderer.RendererJob
import cache.CacheManager
import mapcache.TileIndex
import org.mapsforge.core.graphics.GraphicFactory
import org.mapsforge.core.graphics.TileBitmap
import org.mapsforge.map.datastore.MultiMapDataStore

/**
 * Stand-in for the project's vector-tile renderer, which is not rebuilt here (see README). It
 * holds what BaseMapRenderer hands it (the map data, the graphic factory, the text cache and the
 * label store) and renders each tile as a renderer that has nothing to draw does: a bitmap of the
 * tile's size filled with the render theme's map background, with no labels stored for the tile.
 * OfflineSqliteMap marks such a tile blank.
 */
class MapRenderer(
    val mapDataStore: MultiMapDataStore,
    val graphicFactory: GraphicFactory,
    val textCache: CacheManager?,
    val labelStore: TileIndex,
    val antiAlias: Boolean
) {

    /** What the renderer keeps between tiles; BaseMapRenderer resets it when it drops the renderer. */
    val dataSource = RenderData(labelStore, textCache)

    /**
     * Renders the tile of [job]. The stand-in draws nothing: the tile is filled with the theme's
     * map background (0, transparent, without a theme) and the tile's label list stays empty.
     */
    fun renderTile(job: RendererJob): TileBitmap {
        val tile = job.tile
        val bitmap = graphicFactory.createTileBitmap(tile.tileSize, false)
        bitmap.timestamp = job.mapDataStore.getDataTimestamp(tile)
        val canvas = graphicFactory.createCanvas()
        try {
            canvas.setBitmap(bitmap)
            canvas.fillColor(job.themeFuture?.get()?.mapBackground ?: 0)
        } finally {
            canvas.destroy()
        }
        labelStore.put(tile, emptyList())
        return bitmap
    }

    /** The renderer's stored data: the labels per tile and the cached texts. */
    class RenderData(private val labelStore: TileIndex, private val textCache: CacheManager?) {

        /** Drops the stored labels and cached texts, so nothing of the old renderer is drawn again. */
        fun reset() {
            labelStore.clear()
            textCache?.cache?.clear()
        }
    }
}
