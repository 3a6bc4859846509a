package app.overlay

import org.locationtech.jts.geom.Envelope
import spatialindex.STRTree

/**
 * Spatial index of the screen bounds of a point layer's points: the project's R-tree [STRTree] holding items of
 * one type [T] (the points' indices in [PointLayer]).
 */
class PointIndexGrid<T> {

    private val tree = STRTree()

    /** Adds [item] with its [bounds]; only before [build]. */
    fun insert(bounds: Envelope, item: T) {
        tree.insert(bounds, item)
    }

    /** Builds the index; no items may be added afterwards. */
    fun build() {
        tree.build()
    }

    /** Items whose bounds intersect [searchBounds]. */
    @Suppress("UNCHECKED_CAST")
    fun query(searchBounds: Envelope): List<T> = tree.query(searchBounds) as List<T>
}
