/*
 * Exposes three SQLite tables (field notes, field note images and trackable logs) through
 * content-provider calls, backed by a database file under the directory returned by
 * LocusUtils.findRootDirectory(). addUri registers two paths per table: a collection path and a
 * single-row "/#" path. delete, insert and update accept only the collection codes and resolve the
 * table through getTableName. query also serves the single-row codes by filtering on _id. The
 * database helper is created lazily by getDatabase and then reused, and URIs that match no code
 * are logged and answered with 0 or null.
 */
package com.dradenia.locus.geocaching.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

import app.errors.CodedException;
import app.locus.util2.LocusUtils;
import app.mapitems.LocusUriProvider;
import app.storage.db.GeocacheDbHelper;

public final class GeocachingDataProvider extends LocusUriProvider  {
    /**
     * Stays null until the first getDatabase call creates it; every later call reuses the same
     * helper.
     */
    public GeocacheDbHelper dbHelper;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSuffix() {
        return "GeocachingDataProvider";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addUri(UriMatcher matcher, String authority) {
        // field notes
        matcher.addURI(authority, "fieldNotes", SUB_FIELD_NOTES);
        // The "/#" pattern matches only a numeric trailing segment, so fieldNotes/42 yields
        // SUB_FIELD_NOTES_ONE while fieldNotes/abc matches nothing.
        matcher.addURI(authority, "fieldNotes" + "/#", SUB_FIELD_NOTES_ONE);
        // field note images
        matcher.addURI(authority, "fieldNoteImages", SUB_FIELD_NOTES_IMAGE);
        matcher.addURI(authority, "fieldNoteImages" + "/#", SUB_FIELD_NOTES_IMAGE_ONE);
        // trackable logs
        matcher.addURI(authority, "trackableLogs", SUB_TRACKABLE_LOGS);
        matcher.addURI(authority, "trackableLogs" + "/#", SUB_TRACKABLE_LOGS_ONE);
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot each build a
     * helper. getContext() must be non-null at that point, or requireNonNull throws. The flag
     * chooses between the writable and the readable database.
     */
    public synchronized SQLiteDatabase getDatabase(boolean operationWrite) {
        if (dbHelper == null) {
            File fDb = new File(LocusUtils.findRootDirectory(), "data/config/gcFieldNotes.db");
            dbHelper = new GeocacheDbHelper(Objects.requireNonNull(getContext()), fDb.getAbsolutePath(), null, 3, 1);
        }
        return operationWrite ? dbHelper.getWritableDatabase() : dbHelper.getReadableDatabase();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only collection codes are accepted, so a single-row URI such as fieldNotes/5 falls to
        // the warning branch and deletes nothing, returning 0.
        int subType = matcher.match(uri);
        if (subType == SUB_FIELD_NOTES
                || subType == SUB_FIELD_NOTES_IMAGE
                || subType == SUB_TRACKABLE_LOGS) {
            return getDatabase(true).delete(getTableName(subType), selection, selectionArgs);
        } else {
            LogCategory category = LogCategory.DEFAULT;
            // The warning is emitted only when the category's minimum level priority is at most 5.
            // LoggerDefault is used whenever no Logger instance has been installed.
            if (category.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).w(Logger.createTag(category, null),
                        "delete(" + uri + ", " + selection + ", " + Arrays.toString(selectionArgs) + "), Uri not recognized", null);
            }
        }
        // DB was not updated
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Reports no MIME type for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int subType = matcher.match(uri);
        if (subType == SUB_FIELD_NOTES
                || subType == SUB_FIELD_NOTES_IMAGE
                || subType == SUB_TRACKABLE_LOGS) {
            long id = getDatabase(true).insert(getTableName(subType), null, values);
            // SQLiteDatabase.insert returns -1 on failure, which falls through to the null result.
            // On success, inserting into .../trackableLogs with new row id 7 returns
            // .../trackableLogs/7.
            if (id != -1) {
                return ContentUris.withAppendedId(uri, id);
            }
        } else {
            LogCategory category = LogCategory.DEFAULT;
            // Unlike the other methods, an unrecognized URI here is logged at debug level, with a
            // threshold of 3.
            if (category.minLevel.priority <= 3) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(category, null),
                        "insert(" + uri + ", " + values + "), Uri not recognized", null);
            }
        }

        // something went wrong
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        int subType = matcher.match(uri);
        String table;
        // Marks the single-row codes, which take a separate query path below.
        boolean one = false;
        switch (subType) {
            case SUB_FIELD_NOTES:
                table = "geocaching_field_notes";
                break;
            case SUB_FIELD_NOTES_ONE:
                one = true;
                table = "geocaching_field_notes";
                break;
            case SUB_FIELD_NOTES_IMAGE:
                table = "geocaching_field_note_images";
                break;
            case SUB_FIELD_NOTES_IMAGE_ONE:
                one = true;
                table = "geocaching_field_note_images";
                break;
            case SUB_TRACKABLE_LOGS:
                table = "trackable_logs";
                break;
            case SUB_TRACKABLE_LOGS_ONE:
                one = true;
                table = "trackable_logs";
                break;
            default:
                LogCategory category = LogCategory.DEFAULT;
                if (category.minLevel.priority <= 5) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger).w(Logger.createTag(category, null),
                            "query(" + uri +
                            ", >" + Arrays.toString(projection) + ", " +
                            selection + ", " + Arrays.toString(selectionArgs) + ", " +
                            sortOrder + "), Uri not recognized", null);
                }
                // Returning null rather than throwing leaves callers to handle the missing cursor.
                return null;
        }

        String finalSortOrder;
        if (one) {
            // The caller's selection and selectionArgs are discarded here. The row is chosen by
            // binding the last path segment to _id, so fieldNoteImages/12 queries _id=12, and the
            // caller's sortOrder is passed through unchanged.
            return getDatabase(false).query(table, projection, "_id=?",
                    new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
        }

        // Both null and empty sort orders fall back to ascending id. SQLite column names are
        // case-insensitive, so _ID refers to the _id column.
        if (sortOrder == null || sortOrder.length() == 0) {
            finalSortOrder = "_ID ASC";
        } else {
            finalSortOrder = sortOrder;
        }
        return getDatabase(false).query(table, projection, selection, selectionArgs, null, null, finalSortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Accepts the same collection-only codes as delete and returns the number of rows changed.
        int subType = matcher.match(uri);
        if (subType == SUB_FIELD_NOTES
                || subType == SUB_FIELD_NOTES_IMAGE
                || subType == SUB_TRACKABLE_LOGS) {
            return getDatabase(true).update(getTableName(subType), values, selection, selectionArgs);
        } else {
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).w(Logger.createTag(category, null),
                        "update(" + uri + ", " + values + ", " + selection + ", " + Arrays.toString(selectionArgs) + "), Uri not recognized", null);
            }
        }

        // not record updated
        return 0;
    }

    // ********************************************
    // * ADDITIONAL UTILITY
    // ********************************************
    private static final int SUB_FIELD_NOTES = 1;
    /**
     * Each table owns a collection code and the next number for its single-row code, and
     * getTableName maps both members of each pair to the same table.
     */
    private static final int SUB_FIELD_NOTES_ONE = 2;
    private static final int SUB_FIELD_NOTES_IMAGE = 10;
    private static final int SUB_FIELD_NOTES_IMAGE_ONE = 11;
    private static final int SUB_TRACKABLE_LOGS = 20;
    private static final int SUB_TRACKABLE_LOGS_ONE = 21;

    /**
     * Converts a matcher code to its table name. Any other code, including UriMatcher's no-match
     * result, is logged and then thrown as a CodedException without being declared.
     */
    public static String getTableName(int matcherCode) {
        switch (matcherCode) {
            case SUB_FIELD_NOTES:
            case SUB_FIELD_NOTES_ONE:
                return "geocaching_field_notes";

            case SUB_FIELD_NOTES_IMAGE:
            case SUB_FIELD_NOTES_IMAGE_ONE:
                return "geocaching_field_note_images";

            case SUB_TRACKABLE_LOGS:
            case SUB_TRACKABLE_LOGS_ONE:
                return "trackable_logs";

            default:
                LogCategory category = LogCategory.DEFAULT;
                if (category.minLevel.priority <= 5) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger).w(Logger.createTag(category, null),
                            "getTableName(" + matcherCode + "), Uri not recognized", null);
                }
                // sneakyThrow never returns normally. The throw keyword only satisfies the
                // compiler's requirement that this branch ends.
                throw sneakyThrow(new CodedException("Unsupported table type: " + matcherCode, 13));
        }
    }

    // Rethrows the exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original exception propagates
        // unchanged even though this method declares only the inferred T.
        throw (T) thrown;
    }
}
