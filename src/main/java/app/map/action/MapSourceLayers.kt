package app.map.action

import app.dispatch2.FileMap
import app.map3.LocalMapLayer
import app.map3.MapLayer
import app.map3.OnlineMapLayer

/**
 * New layer drawing the online [map] into this content. With [attach] it is also put to the base
 * slot of this content (listeners are told); otherwise the caller places it.
 */
fun MapContent.createOnline(map: app.map.layers.OnlineMapLayer, attach: Boolean): MapLayer {
    val layer = OnlineMapLayer(this, map)
    if (attach) {
        setMapLayer2(MapContent.LAYER_BASE, layer, true)
    }
    return layer
}

/** New layer drawing the local map file [map] into this content (the map is prepared for it). */
fun MapContent.createLocal(map: FileMap): MapLayer {
    val layer = LocalMapLayer(this)
    layer.setSource(map)
    return layer
}
