package app.locus.util2

import app.overlay.MapItem

/**
 * The points shown on the map, as the map's item store ([LocusUtils.getSettings]) holds them
 * (LocusUtils.pointsProvider).
 */
object PointsProvider {

    /**
     * Hands every item of the map's item store, in drawing order, to [visitor] (for example an
     * app.quickadd.QuickAddRequest that collects their points). The items are copied first, so
     * the store may change meanwhile.
     */
    fun load(visitor: (MapItem) -> Unit) {
        for (item in LocusUtils.getSettings().getItemsCopy()) {
            visitor(item)
        }
    }
}
