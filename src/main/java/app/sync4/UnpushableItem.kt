package app.sync4

import java.util.UUID

/**
 * Item that seems to be unpushable.
 *
 * @param uuid entity UUID
 * @param timeUpdated timestamp of entity update
 * @param attempts push attempt count
 * @param description item description
 */
data class UnpushableItem(
    val uuid: UUID,
    val timeUpdated: Long,
    val attempts: Int,
    val description: String
)
