package geo.model

/**
 * A search for [query] around the user: [latitude]/[longitude] is the last known location (both
 * null without one), and [bottom], [west], [top] and [east] bound the part of the map that the
 * results sheet leaves visible. [areaHit] is set for a plain query, which may also find areas and
 * categories; it is unset for a search in a category.
 */
data class NearbyRequest(
    val query: String,
    val latitude: Double?,
    val longitude: Double?,
    val bottom: Double,
    val west: Double,
    val top: Double,
    val east: Double,
    val areaHit: Boolean,
)
