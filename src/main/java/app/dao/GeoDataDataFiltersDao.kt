package app.dao

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.dao.GeoDataFoldersDao.Companion.bindId
import app.dao.GeoDataFoldersDao.Companion.changes
import app.dao.GeoDataFoldersDao.Companion.execute
import app.dao.GeoDataFoldersDao.Companion.lastInsertRowId
import app.data2.DataFilterEntity
import com.dradenia.android.library.dbData.data.repository.GeoDataDatabase

/**
 * The data filters' DAO of the folder database: table data_filter (id, folder_id, name, filter).
 * A filter's folder_id is the id of the folder (provider) it belongs to, null for none.
 */
class GeoDataDataFiltersDao(val db: RoomDatabase) {

    /**
     * The filter of the given folder (provider); the first one when there are several.
     */
    fun getDataFilter(providerId: Long): DataFilterEntity? =
        performBlocking(db, true, false) { conn ->
            read(conn, "SELECT * FROM data_filter WHERE folder_id == ?") { it.bindLong(1, providerId) }.firstOrNull()
        }

    fun getDataFilterById(id: Long): DataFilterEntity? =
        performBlocking(db, true, false) { conn ->
            read(conn, "SELECT * FROM data_filter WHERE id == ?") { it.bindLong(1, id) }.firstOrNull()
        }

    fun getAllFilters(): List<DataFilterEntity> =
        performBlocking(db, true, false) { conn -> read(conn, "SELECT * FROM data_filter") {} }

    fun deleteDataFilter(id: Long) {
        performBlocking(db, false, true) { conn ->
            execute(conn, "DELETE FROM data_filter WHERE id == ?") { it.bindLong(1, id) }
        }
    }

    /**
     * Inserts the filter, or updates the row with its id when there is one. Returns the row id of
     * an inserted filter, -1 after an update.
     */
    fun setDataFilter(dataFilterDbData: DataFilterEntity): Long =
        performBlocking(db, false, true) { conn ->
            var updated = false
            if (dataFilterDbData.id != 0L) {
                execute(conn, "UPDATE data_filter SET folder_id = ?, name = ?, filter = ? WHERE id == ?") {
                    bind(it, dataFilterDbData)
                    it.bindLong(4, dataFilterDbData.id)
                }
                updated = changes(conn) > 0
            }
            if (updated) {
                -1L
            } else {
                execute(conn, "INSERT INTO data_filter (folder_id, name, filter, id) VALUES (?, ?, ?, ?)") {
                    bind(it, dataFilterDbData)
                    bindId(it, 4, dataFilterDbData.id)
                }
                lastInsertRowId(conn)
            }
        }

    private fun bind(stmt: SQLiteStatement, filter: DataFilterEntity) {
        val folderId = filter.folderId
        if (folderId == null) stmt.bindNull(1) else stmt.bindLong(1, folderId)
        stmt.bindText(2, filter.name)
        stmt.bindText(3, filter.filterData)
    }

    private fun read(conn: SQLiteConnection, sql: String, bind: (SQLiteStatement) -> Unit): List<DataFilterEntity> {
        val stmt = conn.prepare(sql)
        try {
            bind(stmt)
            val names = (0 until stmt.getColumnCount()).associateBy { stmt.getColumnName(it) }
            fun col(name: String): Int = names[name] ?: throw IllegalArgumentException("Column '$name' not found")
            val result = ArrayList<DataFilterEntity>()
            while (stmt.step()) {
                val folderIndex = col("folder_id")
                result.add(
                    DataFilterEntity(
                        id = stmt.getLong(col("id")),
                        folderId = if (stmt.isNull(folderIndex)) null else stmt.getLong(folderIndex),
                        name = stmt.getText(col("name")),
                        filterData = stmt.getText(col("filter"))
                    )
                )
            }
            return result
        } finally {
            stmt.close()
        }
    }
}

/**
 * The data filters' DAO of this database.
 */
fun GeoDataDatabase.getDataFiltersDao(): GeoDataDataFiltersDao = GeoDataDataFiltersDao(this)
