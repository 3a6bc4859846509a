package app.jobs

import app.map.action.MapContent
import app.map.action.createOnline
import app.map.layers.OnlineManager

/**
 * Provider id of the online map shown as the base map of this content (the ids of
 * OnlineManager.createMap and TileSourceCatalog); -1 when the base map is not an online map.
 * BackgroundTask type 2 compares it with the map of a deleted store item.
 */
val MapContent.currentMapId: Int
    get() {
        val layer = synchronized(MapContent.lock) { mapLayers.get(MapContent.LAYER_BASE) }
        return (layer as? app.map3.OnlineMapLayer)?.provider?.mapId ?: -1
    }

/**
 * Shows the online map [map] as the base map of this content; [notify] tells the content's
 * listeners (the map controls).
 */
fun MapContent.setMap(map: app.map.layers.OnlineMapLayer, notify: Boolean) {
    setMapLayer2(MapContent.LAYER_BASE, createOnline(map, false), notify)
}

/**
 * [setMap] for the online map of provider [mapId] (OnlineManager's instance of it); an id that
 * names no provider leaves the base map as it is.
 */
fun MapContent.setMap(mapId: Int, notify: Boolean) {
    val map: app.map.layers.OnlineMapLayer? = OnlineManager.INSTANCE.getMap(mapId)
    if (map != null) {
        setMap(map, notify)
    }
}
