package comm;

import app.database.DatabaseHelper;

import com.dradenia.android.library.logger.Logger;

/**
 * Closing of the download service's tile databases (the created map file and the map's tile
 * stores) without letting a failing close end the download's final steps.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /**
     * Closes the database; a null database is ignored and a failing close is only logged.
     */
    public static void closeQuietly(DatabaseHelper database) {
        if (database == null) {
            return;
        }
        try {
            database.close();
        } catch (Exception e) {
            Logger.logError(e, "closeQuietly(" + database.path + ")");
        }
    }
}
