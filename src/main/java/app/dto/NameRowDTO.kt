/*
 * Holds one name of a poi in the language given by lang.
 */
package app.dto

data class NameRowDTO(
    val poiId: Long,
    val name: String,
    val lang: Int,
)
