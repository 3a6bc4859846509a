/*
 * Holds one point of interest: its id, position, optional elevation, names, category, three icon
 * ids, regions, media count, OSM data and weight. Equality, hashing and text output are written by
 * hand over all twelve constructor properties, so two instances count as equal only when every one
 * of them matches.
 */
package com.dradenia.drarino.web.model.poko

/**
 * Basic POI info.
 *
 * @property id POI id
 * @property coord coordinates
 * @property elevation Altitude if present.
 * @property names multi-language names
 * @property category category of the POI
 * @property regions regions of the POI
 * @property nmbMedia number of related media
 * @property osmInfo OSM meta data
 * @property weight weight of the POI
 */
data class PoiSimpleExtended(
    val id: Long,
    val coord: Coord,
    var elevation: Int? = null,
    val names: NamesSimple,
    val category: CategorySearch,
    val iconId: String,
    val vectorIconId: String,
    val highlightIconId: String,

    var regions: List<String> = emptyList(),
    var nmbMedia: Int? = null,
    val osmInfo: OsmInfo? = null,

    val weight: Int,
) {


    override fun equals(other: Any?): Boolean {
        // The same reference is equal without checking any field.
        if (this === other) return true

        if (other !is PoiSimpleExtended) return false

        // Fields are checked in declaration order and the first mismatch returns false; nullable
        // fields match when both are null.
        if (id != other.id) return false
        if (coord != other.coord) return false
        if (elevation != other.elevation) return false
        if (names != other.names) return false
        if (category != other.category) return false
        if (iconId != other.iconId) return false
        if (vectorIconId != other.vectorIconId) return false
        if (highlightIconId != other.highlightIconId) return false
        // List equality, so the same regions in a different order make the objects unequal.
        if (regions != other.regions) return false
        if (nmbMedia != other.nmbMedia) return false
        if (osmInfo != other.osmInfo) return false
        if (weight != other.weight) return false

        return true
    }

    /**
     * Each field is folded in with multiplier 31, in the same order as equals, so equal objects
     * get equal hashes. Because elevation, regions and nmbMedia are vars, changing one after the
     * object is stored as a hash key changes its hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + coord.hashCode()
        // A null elevation adds 0, so the result is just 31 times the running value.
        result = 31 * result + (elevation?.hashCode() ?: 0)
        result = 31 * result + names.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + iconId.hashCode()
        result = 31 * result + vectorIconId.hashCode()
        result = 31 * result + highlightIconId.hashCode()
        result = 31 * result + regions.hashCode()
        result = 31 * result + (nmbMedia?.hashCode() ?: 0)
        result = 31 * result + (osmInfo?.hashCode() ?: 0)
        result = 31 * result + weight.hashCode()
        return result
    }

    /**
     * Puts each field on its own line, with string ids in single quotes.
     */
    override fun toString(): String {
        return "\nid=$id, " +
                "\ncoord=$coord, " +
                "\nelevation=$elevation, " +
                "\nnames=$names, " +
                "\ncategory=$category, " +
                "\niconId='$iconId', " +
                "\nvectorIconId='$vectorIconId'" +
                ", \nhighlightIconId='$highlightIconId'" +
                ", \nregions=$regions, " +
                "\nnmbMedia=$nmbMedia, " +
                "\nosmInfo=$osmInfo, " +
                "\nweight=$weight)"
    }
}
