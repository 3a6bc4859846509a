/*
 * Describes a map point by type codes, integer coordinates, an optional label and optional POI
 * metadata.
 */
package mapshape

data class Point2(
    val type: Int,
    val subType: Int,
    val longitude: Int,
    val latitude: Int,
    val label: String?,
    val indexed: Boolean,
    val isPoi: Boolean,
    val poi: PoiMetadata?
) : MapShapeData {
    /**
     * Prints with the prefix Point rather than the class name.
     */
    override fun toString(): String {
        return "Point(type=" + type + ", subType=" + subType + ", longitude=" + longitude +
            ", latitude=" + latitude + ", label=" + label + ", indexed=" + indexed +
            ", isPoi=" + isPoi + ", poi=" + poi + ")"
    }
}
