package app.db

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.report.CrashReporter
import com.dradenia.kmp.logger.logD

/**
 * Room callbacks of the app's databases, selected by [kind]. Kind 0 belongs to the folders
 * database (myLibrary.db): it records when the database file is created, opened or rebuilt, next to
 * the close records of [FolderDbUtils.markClosing2], so a failure after a close can be traced.
 */
class DatabaseCallback(private val kind: Int) : RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        when (kind) {
            0 -> report("[FoldersDB] onCreate(path=${db.path}, version=${db.version})")
        }
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        when (kind) {
            0 -> report("[FoldersDB] onOpen(path=${db.path}, version=${db.version})")
        }
    }

    override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
        when (kind) {
            0 -> report("[FoldersDB] onDestructiveMigration(path=${db.path}, version=${db.version})")
        }
    }

    /** Writes [message] to the debug log and to the error reporter's breadcrumbs. */
    private fun report(message: String) {
        logD(message)
        CrashReporter.get().log(message)
    }
}
