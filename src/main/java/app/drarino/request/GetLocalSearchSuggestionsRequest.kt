/*
 * Bundles a search query with an optional point, optional bounding-box coordinates and two
 * matching flags.
 */
package app.drarino.request

data class GetLocalSearchSuggestionsRequest(
	val query: String,
	val latitude: Double?,
	val longitude: Double?,
	val minLatitude: Double?,
	val minLongitude: Double?,
	val maxLatitude: Double?,
	val maxLongitude: Double?,
	val verbatim: Boolean,
	val boundingBoxOnly: Boolean
)
