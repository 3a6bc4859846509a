package mapgeometry

import app.map.draw.RenderUtils
import app.overlay.MapItem
import bounds.CoordType
import bounds.MapBuilder
import locus.api.objects.extra.Location

/**
 * Extent of a map item (a single item or a group), from the bounding boxes of its leaves as
 * RenderUtils.computeBounds collects them.
 */
object MapItemUtils {

    private fun collect(item: MapItem): MapBuilder {
        val builder = MapBuilder(CoordType.SPHERICAL)
        RenderUtils.forEachLeaf(item) { leaf ->
            (leaf as MapItem).boundingBox?.let { builder.addRect(it) }
            Unit
        }
        return builder
    }

    /**
     * The two opposite corners of the item's box; empty when the item has no box to fit (nothing
     * in it, or all of it on one spot, as a single point).
     */
    @JvmStatic
    fun getBounds(item: MapItem): Array<Location> {
        val builder = collect(item)
        return if (builder.isValid) builder.corners else emptyArray()
    }

    /** The middle of the item's box; for a single point that point. */
    @JvmStatic
    fun getCenter(item: MapItem): Location =
        checkNotNull(collect(item).center) { "map item without a location" }
}
