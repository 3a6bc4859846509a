package app.locus.util

import app.dashboard.io.DashboardIndex

/**
 * The style menu of a MapsForge V4 theme: its layers by id, the layer shown when none was chosen
 * ([defaultLayerId]) and the language whose titles are used when the current one has none
 * ([fallbackKey]). Each layer is a [DashboardIndex]: id (name), default language (path), titles by
 * language, categories (keys) and its overlays (list, each again a [DashboardIndex]).
 * [themeName] (also read as [sourceId]) is the menu id; the chosen layer and overlays are stored
 * under it.
 */
class LayerStyleSource(
    val themeName: String?,
    val fallbackKey: String,
    val defaultLayerId: String?
) : java.io.Serializable {

    /** The layers in the order the theme declares them. */
    val layers: MutableMap<String, DashboardIndex> = LinkedHashMap()

    /** The menu id under which the choices of this theme are stored. */
    val sourceId: String?
        get() = themeName

    /** Adds a layer of this menu; its titles fall back to the menu's language. */
    fun createLayer(id: String, visible: Boolean, enabled: Boolean): DashboardIndex {
        val layer = DashboardIndex(id, fallbackKey, enabled, visible)
        layers[id] = layer
        return layer
    }

    /** The layer [id], or null when the menu has none of that id. */
    fun getLayer(id: String): DashboardIndex? = layers[id]

    /** The layer [id], or null (the same lookup as [getLayer]). */
    fun findIndex(id: String): DashboardIndex? = getLayer(id)
}
