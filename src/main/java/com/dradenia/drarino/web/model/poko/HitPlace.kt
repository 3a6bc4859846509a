/*
 * Holds one place hit with position, bounding box, icons and reference, with value equality and
 * hashing over all eight properties.
 */
package com.dradenia.drarino.web.model.poko

import util.uuid.Uuid

data class HitPlace(
    var name: String,
    var coord: Coord,
    var bbox: BBox,
    var location: String? = null,
    var icon: String,
    var highlightedIcon: String,
    var category: String? = null,
    var reference: Uuid
) {

    /**
     * Checks properties in constructor order and stops at the first difference; nullable location
     * and category match when both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HitPlace) return false
        if (name != other.name) return false
        if (coord != other.coord) return false
        if (bbox != other.bbox) return false
        if (location != other.location) return false
        if (icon != other.icon) return false
        if (highlightedIcon != other.highlightedIcon) return false
        if (category != other.category) return false
        if (reference != other.reference) return false
        return true
    }

    /**
     * Multiplies by 31 before adding each hash, with null counting as 0, so changing a var after
     * hashing changes the result.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + coord.hashCode()
        result = 31 * result + bbox.hashCode()
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + icon.hashCode()
        result = 31 * result + highlightedIcon.hashCode()
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + reference.hashCode()
        return result
    }

}
