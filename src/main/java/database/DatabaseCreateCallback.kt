package database

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection

/**
 * Room's database callback under the name app.db.DbMigration extends, with the step that runs when
 * the database is created on a connection named [migrate]: Room calls onCreate(connection), which
 * hands on to [migrate]. A subclass that fills the new database overrides [migrate] and calls the
 * base form first; the base form is Room's own onCreate(connection), which for a connection over a
 * support database runs onCreate(SupportSQLiteDatabase).
 */
abstract class DatabaseCreateCallback : RoomDatabase.Callback() {

    /**
     * Runs once, when the database has just been created (its tables exist, no rows yet).
     */
    open fun migrate(connection: SQLiteConnection) {
        super.onCreate(connection)
    }

    override fun onCreate(connection: SQLiteConnection) {
        migrate(connection)
    }
}
