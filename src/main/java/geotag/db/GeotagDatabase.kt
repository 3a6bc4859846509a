package geotag.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import com.dradenia.android.library.geotaggedMedia.data.local.model.GeotaggedMediaEntity

/**
 * The geotagged-media Room database as its DAO code sees it: [db] is the database that the
 * queries of GeotaggedMediaThumbnailLoader run on (androidx.room.util.performSuspending).
 */
class GeotagDatabase(@JvmField val db: RoomDatabase) {

    /** The same database under the name the insert and delete tasks use. */
    val database: RoomDatabase get() = db

    /** Inserts geotagged media rows, replacing a row of the same id (a rescan updates it). */
    internal val insertAdapter: EntityInsertAdapter<GeotaggedMediaEntity> =
        object : EntityInsertAdapter<GeotaggedMediaEntity>() {

            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `geotagged_media` (`id`,`volume`,`relative_path`,`name`,`type`," +
                    "`created`,`latitude`,`longitude`,`altitude`,`azimuth`,`thumbnail`,`modified`) " +
                    "VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: GeotaggedMediaEntity) {
                val meta = entity.meta
                statement.bindLong(1, meta.id)
                bindText(statement, 2, meta.volume)
                bindText(statement, 3, meta.relativePath)
                bindText(statement, 4, meta.name)
                statement.bindText(5, meta.type.name)
                bindLong(statement, 6, meta.created)
                bindDouble(statement, 7, meta.latitude)
                bindDouble(statement, 8, meta.longitude)
                bindDouble(statement, 9, meta.altitude)
                bindDouble(statement, 10, meta.azimuth)
                val thumbnail = entity.thumbnail
                if (thumbnail == null) statement.bindNull(11) else statement.bindBlob(11, thumbnail)
                bindLong(statement, 12, meta.modified)
            }

            private fun bindText(statement: SQLiteStatement, index: Int, value: String?) {
                if (value == null) statement.bindNull(index) else statement.bindText(index, value)
            }

            private fun bindLong(statement: SQLiteStatement, index: Int, value: Long?) {
                if (value == null) statement.bindNull(index) else statement.bindLong(index, value)
            }

            private fun bindDouble(statement: SQLiteStatement, index: Int, value: Double?) {
                if (value == null) statement.bindNull(index) else statement.bindDouble(index, value)
            }
        }
}
