package sqltools

import android.database.sqlite.SQLiteDatabase

/**
 * Helpers working on whole tables of an open SQLite database.
 */
object SqlTables {

    /**
     * Empties every table in [tables] (rows only: the tables, their indexes and triggers stay).
     * All tables are cleared in one transaction, so either all of them are emptied or, when a
     * statement fails, none is and the exception is thrown to the caller. A null [db] (a database
     * that is not open) is skipped.
     */
    @JvmStatic
    fun clear(db: SQLiteDatabase?, tables: Array<String>) {
        if (db == null) {
            return
        }
        db.beginTransaction()
        try {
            for (table in tables) {
                // Table names can't be bound as parameters; they are the callers' constants and
                // are quoted as identifiers.
                db.execSQL("DELETE FROM \"" + table.replace("\"", "\"\"") + "\"")
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
