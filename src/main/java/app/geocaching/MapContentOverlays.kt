package app.geocaching

import android.graphics.PorterDuff
import app.map.action.MapContent
import app.map3.MapLayer
import app.overlay.ItemStore
import app.overlay.MapItem
import app.map.style.PaintCache

// The names under which DispatchLambda (case 28) reaches members of the map content when it shows
// one item over the map. They forward to the members PointActionHandler uses for the same steps:
// the active layer is dimmed to alpha 75, the item is added to the content's item store, and the
// camera moves to it.

/** The layer the camera follows (main map, else base map); null while the content has none. */
fun MapContent.getOverlayManager(): MapLayer? = activeLayer

/** Sets the paint alpha and mixing mode of the layer; nothing happens without a layer. */
fun MapLayer?.showOverlay(alpha: Int, mode: PorterDuff.Mode?, resetPaint: Boolean) {
    this?.setOverlayColor(alpha, mode, resetPaint)
}

/** Renderer that draws the layer's tiles with its alpha and mode. */
val MapLayer?.config: PaintCache?
    get() = this?.overlayRenderer

/** Current paint state of the renderer, handed back so the paint is reset only as it stands. */
val PaintCache?.defaultStyle: Boolean
    get() = this?.state ?: false

/** The content's item store, which also holds the items shown over the map for a while. */
fun MapContent.getTempItems(): ItemStore = itemManager

/** Adds [item] under [name] (replacing an item of that name) with a drawing priority. */
fun ItemStore.put(name: String, item: MapItem, priority: Int) = addItem(name, item, priority)

/** Drawing priority of the item, so that [put] keeps the priority the item already has. */
val MapItem.id: Int
    get() = priority
