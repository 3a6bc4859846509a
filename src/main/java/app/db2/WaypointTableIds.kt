@file:JvmName("WaypointTableIds")

package app.db2

import android.database.Cursor

/**
 * Ids of every point whose name (as stored for matching: apostrophes removed) is [name], in the
 * folder [folderId] or, when it is null or negative, in all folders. Used for a geocache code,
 * which also stands as the point's name. An empty name, or a failed query, gives no ids.
 */
fun WaypointTable.findPointIds(name: String?, folderId: Long?): LongArray {
    if (name.isNullOrEmpty()) {
        return LongArray(0)
    }
    val key = name.replace("'", "")
    val ids = ArrayList<Long>()
    var c: Cursor? = null
    try {
        c = if (folderId != null && folderId >= 0) {
            database.query(
                tableName, arrayOf(idColumn),
                "$nameTestingColumn=? AND $parentIdColumn=?",
                arrayOf(key, folderId.toString()), null, null, null
            )
        } else {
            database.query(
                tableName, arrayOf(idColumn),
                "$nameTestingColumn=?", arrayOf(key),
                null, null, null
            )
        }
        while (c.moveToNext()) {
            ids.add(c.getLong(0))
        }
    } catch (e: Exception) {
        com.dradenia.android.library.logger.Logger.logError(e, "findPointIds($name, $folderId)")
        ids.clear()
    } finally {
        c?.close()
    }
    return ids.toLongArray()
}
