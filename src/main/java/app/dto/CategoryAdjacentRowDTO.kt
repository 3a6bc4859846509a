/*
 * Represents one parent-to-child category link along with the parent's order.
 */
package app.dto

data class CategoryAdjacentRowDTO(
    val parent: String,
    val child: String,
    val parentOrder: Int,
)
