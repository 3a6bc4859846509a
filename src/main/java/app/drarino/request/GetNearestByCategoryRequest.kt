/*
 * Asks for category items near a point within a box, by default sorted by distance with one
 * result.
 */
package app.drarino.request

data class GetNearestByCategoryRequest(
	val latitude: Double,
	val longitude: Double,
	val categoryId: String,
	val left: Double, val top: Double, val right: Double, val bottom: Double,
	val sort: SortOrder = SortOrder.DISTANCE,
	val limit: Int = 1
)
