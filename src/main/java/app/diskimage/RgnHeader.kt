package app.diskimage

/**
 * RGN file header.
 */
data class RgnHeader(
    val headerLength: Int,
    @JvmField val dataOffset: Long,
    val dataLength: Long,
    val extendedPolygons: SectionRange?,
    val extendedPolylines: SectionRange?,
    val extendedPois: SectionRange?,
)
