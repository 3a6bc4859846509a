package app.layers

import app.overlay.PointLayer
import locus.api.objects.styles.GeoDataStyle

/**
 * The point layer of a [MapLayerBase]: a [PointLayer] under the names that the layers use for its
 * switch ([enabled] = [active]) and its initialization flag ([initialized2] = [initialized]).
 */
class LayerPoints(style: GeoDataStyle?) : PointLayer(style) {

    /** Whether the layer is switched on. */
    var enabled: Boolean
        get() = active
        set(value) {
            active = value
        }

    /** Whether the item is initialized; false makes the next draw initialize it again. */
    var initialized2: Boolean
        get() = initialized
        set(value) {
            initialized = value
        }
}
