package helpers

import android.database.Cursor

/**
 * One row of an items database's `groups` table (the folders and categories that items are
 * grouped in), as [BaseItemsDatabase.getGroups][app.db2.BaseItemsDatabase.getGroups] lists them.
 */
class MapItemData(
    /** Row id (`_id`). */
    @JvmField val id: Long,
    /** Name of the group. */
    @JvmField val name: String,
    /** Id of the parent group (`parent_id`), -1 for a top-level group. */
    @JvmField val parentId: Long,
) {
    override fun toString(): String = name
}

/**
 * Reads the group of the cursor's current row of the `groups` table (columns `_id`, `name`,
 * `parent_id`, as the table's migration creates them).
 */
fun AppHelpers.Companion.readMapItemFromCursor(c: Cursor): MapItemData {
    val parentIndex = c.getColumnIndex("parent_id")
    return MapItemData(
        c.getLong(c.getColumnIndexOrThrow("_id")),
        c.getString(c.getColumnIndexOrThrow("name")) ?: "",
        if (parentIndex < 0 || c.isNull(parentIndex)) -1L else c.getLong(parentIndex),
    )
}
