package app.dao

import androidx.room.RoomDatabase
import androidx.room.util.convertByteToUUID
import androidx.room.util.convertUUIDToByte
import androidx.room.util.performBlocking
import app.dao.GeoDataFoldersDao.Companion.bindId
import app.dao.GeoDataFoldersDao.Companion.execute
import app.dao.GeoDataFoldersDao.Companion.lastInsertRowId
import app.data2.DeletedEntity
import com.dradenia.android.library.dbData.data.repository.GeoDataDatabase

/**
 * The changed items' DAO of the folder database: table deleted (id, item_type, item_uuid,
 * time_deleted), the record of deleted items for synchronisation.
 */
class GeoDataChangedEventsDao(val db: RoomDatabase) {

    fun insert(item: DeletedEntity): Long =
        performBlocking(db, false, true) { conn ->
            execute(conn, "INSERT INTO deleted (item_type, item_uuid, time_deleted, id) VALUES (?, ?, ?, ?)") {
                it.bindLong(1, item.itemType.toLong())
                it.bindBlob(2, convertUUIDToByte(item.itemUuid))
                it.bindLong(3, item.timeDeleted)
                bindId(it, 4, item.id)
            }
            lastInsertRowId(conn)
        }

    fun getDeletedEntities(): List<DeletedEntity> =
        performBlocking(db, true, false) { conn ->
            val stmt = conn.prepare("SELECT id, item_type, item_uuid, time_deleted FROM deleted")
            try {
                val result = ArrayList<DeletedEntity>()
                while (stmt.step()) {
                    result.add(
                        DeletedEntity(
                            id = stmt.getLong(0),
                            itemType = stmt.getLong(1).toInt(),
                            itemUuid = convertByteToUUID(stmt.getBlob(2)),
                            timeDeleted = stmt.getLong(3)
                        )
                    )
                }
                result
            } finally {
                stmt.close()
            }
        }

    /**
     * Removes the records of items deleted before [time] (time_deleted < time).
     */
    fun deleteWhenTimeBefore(time: Long) {
        performBlocking(db, false, true) { conn ->
            execute(conn, "DELETE FROM deleted WHERE time_deleted < ?") { it.bindLong(1, time) }
        }
    }
}

/**
 * The changed items' DAO of this database.
 */
fun GeoDataDatabase.getChangedEventsDao(): GeoDataChangedEventsDao = GeoDataChangedEventsDao(this)
