package app.crs2

/**
 * Overview of basic CRS info for a given CRS.
 *
 * @param authName authority name code (typically 'EPSG', but might be some other).
 * @param authSrid SRID as expected by transformation code.
 * @param authSridUi SRID shown to the user.
 * @param name name of the CRS
 * @param type type of the CRS
 * @param deprecated true if the CRS is deprecated by the authority
 * @param west west bound in WGS84 (in degrees)
 * @param south south bound in WGS84 (in degrees)
 * @param east east bound in WGS84 (in degrees)
 * @param north north bound in WGS84 (in degrees)
 */
data class CrsInfo(
    val authName: String,
    val authSrid: Int,
    val authSridUi: Int,
    val name: String,
    val type: String,
    val deprecated: Boolean,
    val west: Double?,
    val south: Double?,
    val east: Double?,
    val north: Double?,
)
