/*
 * Describes a map line or area by two integer arrays, one of longitudes and one of latitudes, plus
 * a label and flag bits.
 */
package mapshape

data class PolyShape(
    val type: Int,
    val subType: Int,
    val longitudes: IntArray,
    val latitudes: IntArray,
    val label: String?,
    val closed: Boolean,
    val direction: Boolean,
    val extraBit: Boolean,
    val dataInNet: Boolean
) : MapShapeData {
    /**
     * Compares the arrays by content rather than by reference, so two shapes built from separate
     * arrays holding [1, 2] are equal when the other fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PolyShape) return false
        if (type != other.type) return false
        if (subType != other.subType) return false
        if (label != other.label) return false
        if (closed != other.closed) return false
        if (direction != other.direction) return false
        if (extraBit != other.extraBit) return false
        if (dataInNet != other.dataInNet) return false
        if (!longitudes.contentEquals(other.longitudes)) return false
        if (!latitudes.contentEquals(other.latitudes)) return false
        return true
    }

    /**
     * Follows equals field by field, using content hashes for the arrays, so equal shapes hash
     * alike; for type 2 and subType 3 the running value is 2*31+3 = 65.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + subType
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + closed.hashCode()
        result = 31 * result + direction.hashCode()
        result = 31 * result + extraBit.hashCode()
        result = 31 * result + dataInNet.hashCode()
        result = 31 * result + longitudes.contentHashCode()
        result = 31 * result + latitudes.contentHashCode()
        return result
    }
}
