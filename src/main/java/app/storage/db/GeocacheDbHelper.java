/*
 * SQLite helper whose schema depends on dbType. Type 0 holds store items and their files, each
 * with an index, and any other type holds geocaching field notes, their images and trackable logs.
 * onCreate builds the whole schema for a new database, onUpgrade adds only the trackable log table
 * for databases older than version 3, and onDowngrade leaves the schema as it is.
 */
package app.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util3.AppUtilsKt;

/**
 * Database helper; type 0 holds store items, any other type holds geocaching field notes and trackable logs.
 */
public final class GeocacheDbHelper extends SQLiteOpenHelper {

    public static GeocacheDbHelper instance;
    public final int dbType;

    public GeocacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, int dbType) {
        super(context, name, factory, version);
        this.dbType = dbType;
    }

    private final void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private final void rollbackSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        // Only 0 is matched; every other dbType value takes the default branch.
        switch (dbType) {
            case 0:
                // Each table is checked before it is created and each index uses IF NOT EXISTS, so
                // running this on a database that already has the store tables does not fail.
                if (!AppUtilsKt.tableExists(db, "store_items")) {
                    db.execSQL("CREATE TABLE store_items (id INTEGER PRIMARY KEY AUTOINCREMENT, item_id INTEGER, version_id INTEGER);");
                }
                db.execSQL("CREATE INDEX IF NOT EXISTS store_items_idx ON store_items (item_id,version_id);");

                if (!AppUtilsKt.tableExists(db, "store_item_files")) {
                    db.execSQL("CREATE TABLE store_item_files (id INTEGER PRIMARY KEY AUTOINCREMENT, parent_id INTEGER, relative_path TEXT, size INTEGER);");
                }
                db.execSQL("CREATE INDEX IF NOT EXISTS store_files_idx ON store_item_files (parent_id);");
                return;
            default:
                // These two field note tables are created without IF NOT EXISTS, whereas
                // trackable_logs and every index in this branch use it.
                db.execSQL("CREATE TABLE geocaching_field_notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, cache_code TEXT, cache_name TEXT, type INTEGER, time INTEGER, note TEXT, favorite INTEGER, logged INTEGER);");
                db.execSQL("CREATE INDEX IF NOT EXISTS geocaching_field_notes_cache_code_idx ON geocaching_field_notes (cache_code);");

                db.execSQL("CREATE TABLE geocaching_field_note_images (_id INTEGER PRIMARY KEY AUTOINCREMENT, field_note_id INTEGER, caption TEXT, description TEXT, data BLOB);");
                db.execSQL("CREATE INDEX IF NOT EXISTS geocaching_field_note_images_idx ON geocaching_field_note_images (field_note_id);");

                db.execSQL("CREATE TABLE IF NOT EXISTS trackable_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, tb_code TEXT, name TEXT, icon TEXT, cache_code TEXT, action INTEGER, tracking_code TEXT, time INTEGER, note TEXT, logged INTEGER);");
                db.execSQL("CREATE INDEX IF NOT EXISTS trackable_logs_idx ON trackable_logs (cache_code);");
                return;
        }
    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default downgrade handling, which throws, so a
     * database stored at a higher version than requested still opens.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // downgrades keep the existing schema
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        switch (dbType) {
            case 0:
                break;
            default:
                // Databases below version 3 get the trackable log table and index: upgrading from
                // 2 to 4 runs both statements, while 3 to 4 skips them. IF NOT EXISTS means a
                // table that is already there causes no error.
                if (oldVersion < 3) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS trackable_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, tb_code TEXT, name TEXT, icon TEXT, cache_code TEXT, action INTEGER, tracking_code TEXT, time INTEGER, note TEXT, logged INTEGER);");
                    db.execSQL("CREATE INDEX IF NOT EXISTS trackable_logs_idx ON trackable_logs (cache_code);");
                }
                break;
        }
    }
}
