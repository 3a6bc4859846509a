package app.ui.actions

import app.map.action.MapContent
import app.overlay.ItemStore
import app.overlay.MapItem
import app.overlay.OverlayGroup
import app.overlay.PointLayer

/*
 * The map clean-up under which PointDetailViewModel.onCleared ("cleanup point") gives the map back
 * the point that the detail showed.
 */

/**
 * The point state that the point detail keeps on the items of this map content: while the detail
 * shows a point, PointDetailsUi.showPoint hides the map's own copy of it (`setVisible(false)`) so
 * that only the detail's marker stands there.
 */
internal val MapContent.cache: PointDetailMapState
    get() = PointDetailMapState(itemManager)

/** The point state of the detail on the items of [store] (see [MapContent.cache]). */
internal class PointDetailMapState(private val store: ItemStore) {

    /**
     * Shows again every point of the store's point layers (also inside overlay groups) that is
     * hidden. From its callers: onCleared calls it before it refreshes the map for the detail's
     * point, and showPoint is the only place that hides a point of a map layer (a point whose
     * visible state is off is skipped by PointLayer when it draws), so the hidden points are the
     * ones that the detail hid.
     */
    fun clearState() {
        showHidden(store.itemsCopy)
    }

    private fun showHidden(items: List<MapItem>) {
        for (item in items) {
            when (item) {
                is PointLayer -> synchronized(item.lock) {
                    for (point in item.pointsById.values) {
                        if (!point.isVisible) {
                            point.setVisible(true)
                        }
                    }
                }
                is OverlayGroup -> {
                    val children = synchronized(item.lock) { ArrayList(item.layers) }
                    showHidden(children)
                }
            }
        }
    }
}
