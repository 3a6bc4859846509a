package content

import app.dispatch2.MapUtils
import app.map.action.MapContent
import app.map.layers.OnlineMapSources
import app.map3.MapLayer
import app.map3.OnlineMapLayer
import app.online.OnlineMapStates
import java.io.File

/**
 * The maps a preference keeps by id: the id is the name under which the map overlay remembers
 * its maps ([MapUtils.getMapName]): "O" and the provider id for an online map, the map file's
 * path for a local one.
 */
object ContentUtils {

    /** What the settings show of a remembered map. */
    class MapItem(val title: String)

    /** The map remembered under [id], or null when no such map is known (also for an empty id). */
    @JvmStatic
    fun findMapItem(id: String): MapItem? {
        val providerId = onlineProviderId(id)
        if (providerId != null) {
            val map = OnlineMapSources.getById(providerId) ?: return null
            return MapItem(if (map.variant.isEmpty()) map.name else "${map.name} - ${map.variant}")
        }
        if (id.isEmpty()) {
            return null
        }
        val file = File(id)
        return if (file.exists()) MapItem(file.nameWithoutExtension) else null
    }

    /**
     * A new layer of [mapContent] for the map remembered under [id]: an online map only while it
     * may be used ([OnlineMapStates]), a local map when its file can be read ([initialize]: read
     * its zoom levels). Null otherwise; the layer is put into no slot.
     */
    @JvmStatic
    fun createLayer(id: String, mapContent: MapContent, initialize: Boolean): MapLayer? {
        val providerId = onlineProviderId(id)
        if (providerId != null) {
            val map = OnlineMapSources.getById(providerId) ?: return null
            return if (OnlineMapStates.getState(map).isAvailable()) OnlineMapLayer(mapContent, map) else null
        }
        return MapUtils.createMapLayer2(id, mapContent, initialize)
    }

    /** The id under which [layer] is remembered ([MapUtils.getMapName]). */
    @JvmStatic
    fun getLayerId(layer: MapLayer?): String = MapUtils.getMapName(layer)

    private fun onlineProviderId(id: String): Int? =
        if (id.startsWith("O")) id.substring(1).toIntOrNull() else null
}
