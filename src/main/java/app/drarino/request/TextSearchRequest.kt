package app.drarino.request

/**
 * A search for [query] as text: [latitude]/[longitude] is the centre of the visible map, and
 * [west], [north], [east] and [south] are the edges of the visible map area.
 */
data class TextSearchRequest(
    val latitude: Double,
    val longitude: Double,
    val query: String,
    val west: Double,
    val north: Double,
    val east: Double,
    val south: Double,
)
