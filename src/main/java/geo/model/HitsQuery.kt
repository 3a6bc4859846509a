package geo.model

/**
 * Query of a search for hits of every type: the searched [query] text, the reference point (null
 * when unknown) the hits are ranked around, and the map area (all four bounds null for none) that limits the search
 * when [boundingBoxOnly] is set.
 */
data class HitsQuery(
    val query: String,
    val latitude: Double?,
    val longitude: Double?,
    val minLatitude: Double?,
    val minLongitude: Double?,
    val maxLatitude: Double?,
    val maxLongitude: Double?,
    val boundingBoxOnly: Boolean,
)
