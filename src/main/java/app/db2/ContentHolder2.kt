package app.db2

import java.util.UUID

/**
 * Posted on the event bus after an item row was created, updated or deleted in one of the item
 * databases (BaseItemsDatabase and its tables).
 *
 * @param changeType what happened to the row
 * @param dataType the database's type number (1 the waypoints table, 2 the tracks table)
 * @param categoryId id of the folder the item is (or was) stored in
 * @param itemId row id of the item
 * @param itemUuid unique id of the item
 */
data class ContentHolder2(
    val changeType: ChangeType,
    val dataType: Int,
    val categoryId: Long,
    val itemId: Long,
    val itemUuid: UUID
)
