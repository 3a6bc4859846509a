package app.optimize

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import app.file.StorageFile
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.logE

/**
 * Opens this file as an SQLite database for reading and writing. Only a file with a local path
 * can be opened; returns null when it has none or SQLite cannot open it.
 */
fun StorageFile.openDatabaseReadWrite(): SQLiteDatabase? {
    val path = getPath2()
    if (path.isNullOrBlank()) {
        return null
    }
    return try {
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE)
    } catch (e: SQLiteException) {
        logE("openDatabaseReadWrite($path)", LogCategory.CORE, e)
        null
    }
}
