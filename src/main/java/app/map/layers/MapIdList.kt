package app.map.layers

/**
 * Ids of the store areas that a provider attaches to an online map (OnlineMapLayer.areaInfo).
 * The providers hand in the whole array at once through [d]; initialCapacity is a size hint only.
 */
class MapIdList(initialCapacity: Int) {

    /** The ids, in the order the provider gave them. */
    @JvmField
    var d: IntArray = IntArray(0)

    val size: Int
        get() = d.size

    operator fun contains(id: Int): Boolean = d.contains(id)
}
