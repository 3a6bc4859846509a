package app.vector.renderer

import app.theme.render.ThemeRenderTask
import org.mapsforge.core.model.Tile
import org.mapsforge.map.datastore.MapDataStore

/**
 * One tile to render: the tile, the map data it is read from, the render theme being parsed, the
 * display model and the scale of texts.
 */
class RendererJob(
    val tile: Tile,
    val mapDataStore: MapDataStore,
    val themeFuture: ThemeRenderTask?,
    val displayModel: RenderDisplayModel,
    val textScale: Float
)
