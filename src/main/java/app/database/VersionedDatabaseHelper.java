/*
 * Wraps DatabaseHelper with the application context and passes version 0 to it, keeping the
 * requested version only in schemaVersion. Because the base version is 0, getDatabase never calls
 * onCreate or onUpgrade here. A stored 0 matches, and a stored 3 is neither 0 nor below 0, so it
 * is kept as it is.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import app.context.AppContextHolder;

import java.io.File;

/**
 * Database helper that keeps its own version number, while the base helper
 * is opened with version 0.
 */
public final class VersionedDatabaseHelper extends DatabaseHelper {

    public VersionedDatabaseHelper(int version, File databaseFile) {
        super(AppContextHolder.getApp(), databaseFile, 0);
        schemaVersion = version;
    }

    private void setUpSchema(SQLiteDatabase db) {
    }

    private void tearDownSchema(SQLiteDatabase db) {
    }

    private void upgradeLegacySchema(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void downgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        int versionNumber = schemaVersion;
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int versionNumber = this.schemaVersion;
    }

    public final int schemaVersion;
}
