package app.diskimage

/**
 * RGN file header.
 */
data class RgnHeader(
    val headerLength: Int,
    val dataOffset: Long,
    val dataLength: Long,
    val extendedPolygons: SectionRange?,
    val extendedPolylines: SectionRange?,
    val extendedPois: SectionRange?,
)
