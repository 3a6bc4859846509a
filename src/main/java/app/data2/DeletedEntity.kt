/*
 * Records that an item, given by type code and UUID, was deleted at timeDeleted.
 */
package app.data2

import java.util.UUID

data class DeletedEntity(
    val id: Long,
    val itemType: Int,
    val itemUuid: UUID,
    val timeDeleted: Long,
)
