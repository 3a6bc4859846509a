/*
 * Opens one SQLiteDatabase for a path, caches it, and brings its stored schema version to the
 * helper's version through subclass callbacks. getDatabase reuses the cached handle when it is
 * open and fits the requested mode. Otherwise it opens the file, runs onConfigure for writable
 * requests, then onCreate or onUpgrade inside a transaction, then onOpen, and caches the result.
 * close and getReadableDatabase lock on the instance, but getDatabase takes no lock itself, so
 * other callers must hold it.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.io.File;

import android.database.DefaultDatabaseErrorHandler;
import app.files2.FileUtils;
import kotlin.jvm.internal.Intrinsics;

import util.ThrowHelpers;

abstract public class DatabaseHelper {
    public SQLiteDatabase database;
    public boolean initializing;
    public final Context context;
    /**
     * Fixed at FILEPATH, so getDatabase takes the file branch, which creates parent directories.
     */
    public final DatabaseLocation location = DatabaseLocation.FILEPATH;
    public final String path;
    public final int version;
    public final DefaultDatabaseErrorHandler config;

    public DatabaseHelper(Context context, File file, int version) {
        String absolutePath = file.getAbsolutePath();
        DefaultDatabaseErrorHandler errorHandler = new DefaultDatabaseErrorHandler();
        this.context = context;
        this.path = absolutePath;
        this.version = version;
        this.config = errorHandler;
        // Version 0 is allowed. getDatabase treats a stored version of 0 as a new database and
        // calls onCreate when the helper's version differs.
        if (version < 0) {
            ThrowHelpers.invalidArgument(Intrinsics.stringPlus("Version must be >= 0, was ", version));
            throw null;
        }
    }

    public final void close() {
        synchronized (this) {
            // Refuses a close made from inside a getDatabase callback.
            if (this.initializing) {
                throw new IllegalStateException("Closed during initialization");
            } else {
                SQLiteDatabase current = this.database;
                if (current != null && current.isOpen()) {
                    SQLiteClosable closable = this.database;
                    if (closable != null) {
                        closable.close();
                    }
                }

                // Cleared even when the handle was already closed, so the next getDatabase opens
                // afresh.
                this.database = null;
            }
        }
    }

    public final SQLiteDatabase getDatabase(boolean writable) {
        ILogger logger = LoggerDefault.INSTANCE;

        SQLiteDatabase database = this.database;

        // A read request accepts any open handle, even a writable one. A write request accepts it
        // only if it is not read-only; otherwise the read-only handle is closed and reopened
        // below.
        if(database != null) {
            if(database.isOpen()) {
                if(!writable) {
                    return this.database;
                }

                if(!this.database.isReadOnly()) {
                    return this.database;
                }

                close();
            } else {
                // A handle closed elsewhere is dropped rather than returned.
                this.database = null;
            }
        }

        // True here only when a callback such as onCreate calls back into getDatabase.
        if(this.initializing) {
            ThrowHelpers.illegalState("getDatabase called recursively");
            return null;
        } else {
            // Every path reaching this line leaves the cached handle null, so db starts null and a
            // new handle is opened.
            SQLiteDatabase db = this.database;

            try {
                this.initializing = true;

                if(db == null) {
                    try {
                        Context localContext = context;
                        if(location == DatabaseLocation.MEMORY) {
                            db = SQLiteDatabase.create(null);
                        } else if(location == DatabaseLocation.FILEPATH) {
                            File file = new File(path);
                            FileUtils.createParentDirs(file);
                            // An existing file opens with flags chosen by writable, but a missing
                            // file is always created read-write, even for a read request.
                            if (file.exists()) {
                                // NO_LOCALIZED_COLLATORS, read-only when not writable
                                int flags = writable ? 16 : 17;
                                db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, flags, config);
                            } else {
                                // new DB - just open it
                                db = SQLiteDatabase.openOrCreateDatabase(this.path, null, this.config);
                            }

                        } else if(location == DatabaseLocation.INTERNAL) {
                            db = localContext.openOrCreateDatabase(path, 0, null, config);
                        }
                    } catch (Exception e) {
                        // Open failures are logged with the path, passed to onError and returned
                        // as null rather than thrown.
                        LogCategory category = LogCategory.CORE;
                        if (category.minPriority.priority <= 6) {
                            ILogger errorLogger = Logger.instance;
                            errorLogger = errorLogger != null ? errorLogger : logger;
                            String message = "Couldn't open: " + this.path;
                            errorLogger.error(Logger.buildTag(category, (String) null), message, e);
                        }

                        this.onError(e);
                        return null;
                    }
                }

                if(db == null) {
                    String message = "Unable to initialize database: " + this.path;
                    throw new IllegalStateException(message.toString());
                } else {
                    // Runs before the version check, and never for read-only requests.
                    if(writable) {
                        this.onConfigure(db);
                    }

                    int currentVersion = db.getVersion();
                    if(currentVersion != this.version) {
                        // A read-only handle with a mismatched version is logged and still opened
                        // and cached, without any schema callback.
                        if(db.isReadOnly()) {
                            LogCategory category = LogCategory.CORE;
                            if (category.minPriority.priority <= 3) {
                                ILogger debugLogger = Logger.instance;
                                debugLogger = debugLogger != null ? debugLogger : logger;
                                String message = "Can't upgrade read-only database from version " + db.getVersion() + " to " + this.version + ": " + this.path;
                                debugLogger.debug(Logger.buildTag(category, "SQLiteOpenHelperEx"), message, null);
                            }
                        } else {
                            // Callbacks and setVersion share one transaction. If a callback
                            // throws, endTransaction rolls it all back, the stored version stays,
                            // and the finally block closes the handle.
                            db.beginTransaction();

                            try {
                                // A stored version newer than the helper's runs no callback, and
                                // setVersion keeps it. For example, stored 5 with helper 3
                                // leaves the version at 5.
                                if (currentVersion == 0) {
                                    this.onCreate(db);
                                } else {
                                    int newVersionNumber = this.version;
                                    if (currentVersion < newVersionNumber) {
                                        this.onUpgrade(db, currentVersion, newVersionNumber);
                                    }
                                }

                                // For stored 2 and helper 4, onUpgrade(db, 2, 4) runs and the
                                // version becomes 4.
                                db.setVersion(Math.max(currentVersion, this.version));
                                db.setTransactionSuccessful();
                            } finally {
                                db.endTransaction();
                            }
                        }
                    }

                    this.onOpen(db);
                    // Cached before returning, so the finally block leaves it open.
                    this.database = db;
                    return db;
                }
            } finally {
                this.initializing = false;
                // Closes a handle that was opened but never cached, which happens only when an
                // exception escaped after opening.
                if(db != null && !db.equals(this.database)) {
                    db.close();
                }

            }

        }
    }

    /**
     * Holds the instance lock so two threads cannot change the cached handle and initializing flag
     * at once.
     */
    public final SQLiteDatabase getReadableDatabase() {
        synchronized (this) {
            return this.getDatabase(false);
        }
    }

    public void onConfigure(SQLiteDatabase db) {
    }

    public void onError(Exception e) {}

    public void onOpen(SQLiteDatabase db) {

    }

    /**
     * Both run inside the transaction started in getDatabase; onUpgrade runs only for an older,
     * non-zero stored version.
     */
    abstract public void onCreate(SQLiteDatabase db);
    abstract public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
