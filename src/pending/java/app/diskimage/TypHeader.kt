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

    val codepage: Int,

    val familyId: Int,
    val productCode: Int,

    // ── Shape-type records ─────────────────────────────────────────────────────

    val points: SectionRange?,
    val lines: SectionRange?,
    val polygons: SectionRange?,

    // ── Lookup indexes ─────────────────────────────────────────────────────────

    val pointIndex: TypIndexDescriptor?,
    val lineIndex: TypIndexDescriptor?,
    val polygonIndex: TypIndexDescriptor?,
    val shapeStacking: TypIndexDescriptor?,
)
