package poi

/**
 * A node of the POI category tree: its [id], its [name] in the chosen language, the URLs of its
 * icon and of its highlighted icon, its [order] among its siblings and its [children] (built by
 * the caller after the category itself, so each child can point at its [parent]).
 * Categories sort by [order]; one without an order carries Int.MAX_VALUE and goes last.
 */
class PoiCategory(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val iconUrl: String,
    @JvmField val highlightIconUrl: String,
    @JvmField val order: Int,
    @JvmField val parent: PoiCategory?,
    @JvmField val children: MutableList<PoiCategory>,
) : Comparable<PoiCategory> {

    override fun compareTo(other: PoiCategory): Int = order.compareTo(other.order)

    override fun toString(): String = "PoiCategory(id=$id, name=$name, order=$order, children=${children.size})"
}
