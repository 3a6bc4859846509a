package app.compose

import android.util.Size
import app.loader.BaseMapRenderer
import app.map.action.MapContent
import app.map.action.MapPositionProvider
import app.map3.MapLayer
import org.mapsforge.map.model.DisplayModel

// The names under which ComposeLambda kind 12 (the labels of an offline vector map, drawn by
// LocalMapLayer through BaseMapRenderer.withLabelRenderer2) reads the renderer, the map layer and
// the map content.

/** The display model of the label rendering (its tile size): the one the label loader is built with. */
internal val BaseMapRenderer.viewInfo: DisplayModel
    get() = textRenderer?.writer ?: BaseMapRenderer.mapSizeConfig

/** The layer's map scale (above 1 the map is upscaled). */
internal val MapLayer.scale: Double
    get() = mapScale

/** The zoom level of the map config that the layer draws. */
internal class MapViewConfig(@JvmField val zoomLevel: Int)

/** The layer's current map config, as far as the labels need it: its zoom level. */
internal val MapLayer.config: MapViewConfig
    get() = MapViewConfig(zoomLevel)

/** The geographical area that the content's camera shows (its visible corners). */
internal val MapContent.area: MapPositionProvider
    get() = positionProvider

/** The size in pixels of the map that the content's camera draws. */
internal val MapContent.size: Size
    get() = Size(cameraState.mapWidth, cameraState.mapHeight)
