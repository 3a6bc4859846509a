package app.quickadd

import app.context.AppContextHolder
import app.overlay.MapItem
import app.overlay.OverlayGroup
import app.overlay.PointLayer
import app.runtime.AppBase
import app.search.SearchMode
import locus.api.objects.geoData.Point

/**
 * Visit of the items shown on the map (handed to app.locus.util2.PointsProvider.load, which calls
 * it for each item of the map's item store). [kind] selects the visit:
 *
 * - 29: collects the points shown on the map into [second] (an ArrayList of Point): the points of
 *   every visible point layer, also inside overlay groups, taken as [third] (a [SearchMode])
 *   says. [first] holds the ids of folders whose layers are left out (null: none). The nearest
 *   points task (app.jobs.BackgroundTask type 1) starts its list with them.
 */
class QuickAddRequest(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : (MapItem) -> Unit {

    override fun invoke(item: MapItem) {
        when (kind) {
            29 -> {
                @Suppress("UNCHECKED_CAST")
                val points = second as ArrayList<Point>
                val mode = third as SearchMode
                val excluded = (first as Collection<*>?).orEmpty().mapNotNull { id ->
                    (id as? Long)?.let { (AppContextHolder.app as AppBase).getFolderState(it, false) }
                }
                collectPoints(item, points, mode, excluded)
            }

            else -> throw IllegalStateException("case $kind not written")
        }
    }

    private fun collectPoints(item: MapItem, points: ArrayList<Point>, mode: SearchMode, excluded: List<PointLayer>) {
        if (!item.isVisible()) {
            return
        }
        when (item) {
            is PointLayer -> if (excluded.none { it === item }) {
                when (mode) {
                    SearchMode.ALL -> item.forEachPoint { points.add(it) }
                }
            }

            is OverlayGroup -> {
                val children = synchronized(item.lock) { ArrayList(item.layers) }
                for (child in children) {
                    collectPoints(child, points, mode, excluded)
                }
            }
        }
    }
}
