package app.init

import app.database.Databases
import app.db.FolderDbUtils
import app.jobs.SetupFactory
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import config.ConfigFactory
import android.database.sqlite.SQLiteDatabase

/**
 * Checks the state of the item databases after their loading failed: the points database when
 * [checkDb] is set, the tracks database when [checkTracks] is set. A database that can't be opened
 * or fails SQLite's integrity check is reported to the user by the "corrupted database" dialog.
 */
fun FolderDbUtils.checkState(checkDb: Boolean, checkTracks: Boolean) {
    val corrupted = (checkDb && !isDatabaseValid("points") { ConfigFactory.getPointsDatabase().database })
            || (checkTracks && !isDatabaseValid("tracks") { Databases.getTracksDb().database })
    if (corrupted) {
        // shows CorruptedDatabaseDialog on the current activity
        SetupFactory(15).invoke()
    }
}

private fun isDatabaseValid(name: String, database: () -> SQLiteDatabase): Boolean {
    return try {
        // integrity_check(1) gives "ok", or the first problem found
        database().rawQuery("PRAGMA integrity_check(1)", null).use { cursor ->
            !cursor.moveToFirst() || cursor.getString(0) == "ok"
        }
    } catch (e: Exception) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 6) {
            (Logger.instance ?: LoggerDefault)
                .error(Logger.buildTag(category, null), "checkState(), $name database", e)
        }
        false
    }
}
