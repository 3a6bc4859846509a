package db

import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Error handler for databases that the app opens but does not own (map files such as an OruxMaps
 * tile database): on corruption it logs the file and closes the connection, so that later reads
 * fail and the caller falls back, and it leaves the user's file in place (Android's default
 * handler deletes the file).
 */
class DbErrorHandler : DatabaseErrorHandler {

    override fun onCorruption(dbObj: SQLiteDatabase) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 6) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, "DbErrorHandler"),
                "onCorruption(), database:${dbObj.path}", null)
        }
        try {
            if (dbObj.isOpen) {
                dbObj.close()
            }
        } catch (e: Exception) {
            // already closed or closing failed; nothing more to release
        }
    }
}
