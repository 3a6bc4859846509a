package app.database;

import android.database.sqlite.SQLiteDatabase;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.io.File;

/**
 * Helpers for database files on the disk.
 */
public final class DatabaseUtils {

    private DatabaseUtils() {
    }

    /**
     * Returns the user version of the database file (what SetupFactory compares with the version
     * the app needs, e.g. 14 for the points database), or -1 when the file does not exist. The file
     * is opened read-only, so a database on read-only storage is read too; other open failures are
     * thrown. A failure while closing is only logged and the version is still returned.
     */
    public static int getVersion(File file) {
        if (!file.exists()) {
            return -1;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        int version;
        try {
            version = db.getVersion();
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                LogCategory category = LogCategory.CORE;
                if (category.minPriority.getValue() <= 6) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .error(Logger.buildTag(category, null), "getVersion(" + file + "), close", e);
                }
            }
        }
        return version;
    }
}
