package mapsources

import app.map3.MapLayer
import app.map3.OfflineMapLayer
import app.provider.ServiceProvider2

/**
 * The online map service (WMS, WMTS) whose map this layer shows: the provider of an
 * [OfflineMapLayer]'s virtual map; null for every other layer and while no service map is set.
 */
fun MapLayer.findProvider(): ServiceProvider2? = (this as? OfflineMapLayer)?.source?.source
