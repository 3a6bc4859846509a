/*
 * Pairs a boundary name and its language code with an osmId.
 */
package app.boundary

data class BoundaryNameDTO(
    val osmId: Long,
    val boundaryName: String,
    val languageCode: String,
)
