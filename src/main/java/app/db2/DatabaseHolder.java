/*
 * Lazily opens a writable SQLite database at a file path and reuses it while it stays open and
 * writable. When the database is newly created, or its stored version is below the target, a
 * callback runs inside a transaction. The opening flag rejects reentrant calls while an open is in
 * progress.
 */
package app.db2;

import android.database.sqlite.SQLiteDatabase;

import app.util3.AppUtilsKt;

import java.io.File;

import android.database.DefaultDatabaseErrorHandler;
import app.dispatch19.CallbackDispatcher;
import app.files2.FileUtils;

public final class DatabaseHolder {

    public final int version;
    public final String path;
    public final int targetVersion;

    public SQLiteDatabase database;
    public boolean created;
    public boolean opening;

    public DatabaseHolder(String path, int targetVersion, int version) {
        this.version = version;
        this.path = path;
        this.targetVersion = targetVersion;
    }
    
    /**
     * Returns at once if a writable, open database is already held; otherwise it opens or creates
     * one and runs the setup callback when needed.
     */
    public void ensureOpen() {
        if (database != null) {
            if (!database.isOpen()) {
                // discard stale reference and reopen
                database = null;
            } else if (!database.isReadOnly()) {
                // already have a writable db
                return;
            }
        }

        // A nested call made during an open, for example from the setup callback, is reported as
        // an illegal state instead of opening a second connection.
        if (opening) {
            util.ThrowHelpers.illegalState("getDatabase called recursively");
            return;
        }
        
        opening = true;
        try {
        // Only a read-only connection reaches this point, and it is closed so that it does not
        // remain alongside the new writable one.
        if (database != null) {
            // release the read-only connection before reopening
            database.close();
            database = null;
        }

        File dbFile = new File(path);
        FileUtils.createParentDirs(dbFile);

        // An existing but zero-length file takes the create path, just like a missing file.
        if (dbFile.exists() && dbFile.length() > 0L) {
            // open existing
            database = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS, new DefaultDatabaseErrorHandler());
        } else {
            // create and initialize immediately
            database = SQLiteDatabase.openOrCreateDatabase(dbFile.getAbsolutePath(), null, new DefaultDatabaseErrorHandler());
            created = true;
        }

            // For example, with targetVersion 5 and a stored version of 3 the callback runs; with
            // a stored version of 5 it is skipped unless the file was just created.
            if (created || targetVersion > database.getVersion()) {
                // callback for upgrade and onCreate
                SQLiteDatabase database = this.database;
                // Throws NullPointerException here if the open produced no database.
                database.getClass();
                AppUtilsKt.runInTransaction(database, new CallbackDispatcher(17, this, database));
            }
            
        } finally {
            // Cleared in finally, so a failed open does not make later calls look recursive.
            opening = false;
        }
    }
}
