package app.crs2

/**
 * Metadata of a CRS.
 *
 * @param authName EPSG or other authority code
 * @param authSrid SRID code to use in transformations (e.g. '4326')
 * @param authSridUi SRID code shown to the user
 * @param isProj4Only true if the CRS is defined by its Proj4 string only
 */
data class CrsMetadata(
    val title: String,
    val authName: String,
    val authSrid: Int,
    val wkt: String?,
    val proj4: String,
    val linearUnit: CrsUnit,
    val metresPerUnit: Double,
    val isAxisInverted: Boolean,
    val boundsWgs84: GeoBounds?,
    val authSridUi: Int = authSrid,
    val isProj4Only: Boolean
) {

    /**
     * Return usable CRS identifier, which can be used as input for transformations.
     */
    val crsIdentifier: String
        get() = when {
            // A Proj4-only CRS is passed as its proj4 string. Otherwise the result is authority
            // and SRID, e.g. "EPSG:4326".
            isProj4Only -> proj4
            else -> "$authName:$authSrid"
        }
}
