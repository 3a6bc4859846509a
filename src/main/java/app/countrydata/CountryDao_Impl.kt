package app.countrydata

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.altitude.ModelMapper
import app.dashboard.DbQueryTask
import com.dradenia.android.library.atlas.data.local.model.CountryEntity
import com.dradenia.android.library.atlas.data.local.model.CountryNameProjection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implementation of [CountryDao] on the atlas database [db]: the lookups run the project's
 * queries of [DbQueryTask] (opcodes 6 and 7) on a read-only connection, the full list the one of
 * [ModelMapper] (type 18) on the database's readable SQLite database.
 */
class CountryDao_Impl(private val db: RoomDatabase) : CountryDao {

    @Suppress("UNCHECKED_CAST")
    override suspend fun getAll(): List<CountryEntity> = withContext(Dispatchers.IO) {
        ModelMapper(18).invoke(db.openHelper.readableDatabase) as List<CountryEntity>
    }

    override suspend fun getById(code: String): CountryEntity? =
        performSuspending(db, true, false) { connection ->
            DbQueryTask(code, 6).invoke(connection) as CountryEntity?
        }

    override suspend fun getNameProjection(code: String): CountryNameProjection? =
        performSuspending(db, true, false) { connection ->
            DbQueryTask(code, 7).invoke(connection) as CountryNameProjection?
        }
}
