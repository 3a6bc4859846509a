package com.dradenia.drarino.web.model.poko

/**
 * Simplified version of POI.
 */
data class PoiSimple(
    val id: Long,
    val coord: Coord,
    val coordShifted: Coord?,
    /**
     * POI elevation.
     */
    var elevation: Int? = null,
    val names: NamesSimple,
    val category: Category,
    val iconId: String,
    val vectorIconId: String,
    val highlightIconId: String,
    /**
     * List of regions which this POI belongs into.
     */
    var regions: List<String> = emptyList(),
    /**
     * Optional - number of media attached to this POI.
     */
    var nmbMedia: Int? = null,
    /**
     * Primary sort value.
     */
    val order: Int = 0,
    /**
     * Optional OSM information of the POI.
     */
    val osmInfo: OsmInfo? = null
) : Comparable<PoiSimple> {

    /**
     * Shortcut method for access POI ID
     */
    fun getId(): Long? {
        // Never returns null, since id is non-nullable.
        return id
    }

    /**
     * Read from the unshifted coord, never from coordShifted.
     */
    val lat: Double
        get() = coord.lat
    val lon: Double
        get() = coord.lon

    /**
     * Primary POI name.
     */
    val name: String
        get() = names.primary

    /**
     * Compares only order, so two different POIs with the same order compare as 0 while equals
     * still tells them apart.
     */
    override fun compareTo(other: PoiSimple): Int {
        return order.compareTo(other.order)
    }
}
