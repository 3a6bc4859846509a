/*
 * Maps a numeric category id to its readable id and sort order.
 */
package app.dto

data class CategoryDTO(
    val categoryId: Int,
    val categoryReadableId: String,
    val categoryOrder: Int,
)
