/*
 * Holds a named filter whose data is one string; folderId may be null.
 */
package app.data2

data class DataFilterEntity(
    val id: Long,
    val folderId: Long?,
    val name: String,
    val filterData: String
)
