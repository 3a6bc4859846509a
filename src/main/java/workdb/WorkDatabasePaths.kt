package workdb

import androidx.work.Logger

/**
 * The names WorkManager uses for its database files (androidx.work.impl.WorkDatabasePathHelper
 * keeps them private): the log tag of the path migration and the suffixes of the files SQLite
 * keeps beside the database, which move together with it.
 */
object WorkDatabasePaths {

    @JvmField
    val TAG: String = Logger.tagWithPrefix("WrkDbPathHelper")

    @JvmField
    val DATABASE_EXTRA_FILES: Array<String> = arrayOf("-journal", "-shm", "-wal")
}
