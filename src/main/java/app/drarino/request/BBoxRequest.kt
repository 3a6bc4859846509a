/*
 * Carries a map bounding box with its source, map theme, zoom level and an optional category
 * filter.
 */
package app.drarino.request

data class BBoxRequest(
    val source: BravaLioSource,
    val left: Double,
    val top: Double,
    val right: Double,
    val bottom: Double,
    val mapTheme: ActivityKind,
    val zoom: Int,
    val categoryId: String?
)
