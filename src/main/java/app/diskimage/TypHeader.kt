package app.diskimage

/**
 * TYP file header.
 */
data class TypHeader(
    val headerLength: Int,

    val signature: String,

    val buildYear: Int,
    val buildMonth: Int,
    val buildDay: Int,
    val buildHour: Int,
    val buildMinute: Int,
    val buildSecond: Int,

    @JvmField val codepage: Int,

    val familyId: Int,
    val productCode: Int,

    // ── Shape-type records ─────────────────────────────────────────────────────

    val points: SectionRange?,
    @JvmField val lines: SectionRange?,
    @JvmField val polygons: SectionRange?,

    // ── Lookup indexes ─────────────────────────────────────────────────────────

    val pointIndex: TypIndexDescriptor?,
    @JvmField val lineIndex: TypIndexDescriptor?,
    @JvmField val polygonIndex: TypIndexDescriptor?,
    @JvmField val shapeStacking: TypIndexDescriptor?,
)
