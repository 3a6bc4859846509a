/*
 * Holds a point of interest's name, address parts, city and zip indexes and phone.
 */
package mapshape

data class PoiMetadata(
    val name: String?,
    val streetNumber: String?,
    val street: String?,
    val cityIndex: Int,
    val cityName: String?,
    val zipIndex: Int,
    val zipCode: String?,
    val phone: String?
)
