/*
 * Applies one step of a Room schema migration to a SupportSQLiteDatabase, where the variant given
 * at construction, not the from and to versions, picks which SQL runs. The version pair is only
 * handed to Migration; migrate switches on variant to add columns, create folder_id indexes,
 * rebuild the notification and geotagged_media tables by a create, copy, drop and rename sequence,
 * or backfill the modified column. Some branches depend on others: the default branch writes a
 * column that variant 7 adds, and variant 3 reads read and archived columns that must already
 * exist.
 */
package app.db;

import android.database.Cursor;

import notifications.NotificationState;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

/**
 * Database version migrations
 */
public final class VersionMigration extends Migration {

    /**
     * Values 0 through 7 each have their own branch in migrate; every other value runs the default
     * backfill, so a mistyped variant still executes SQL rather than doing nothing.
     */
    public final int variant;

    /**
     * Nothing here ties variant to the version pair; the caller must pair them so each step runs
     * the statements meant for it.
     */
    public VersionMigration(int fromVersion, int toVersion, int variant) {
        super(fromVersion, toVersion);
        this.variant = variant;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase sqLite) {
        switch (variant) {
            case 0:
                // A NOT NULL column added to a table that already has rows needs a default, and
                // the concatenation yields "DEFAULT 2147483647", so every existing folder gets the
                // largest int as its sort_index.
                sqLite.execSQL("ALTER TABLE folder ADD COLUMN sort_index INTEGER NOT NULL DEFAULT " + Integer.MAX_VALUE);
                break;

            // Variant 1 runs no SQL, leaving the schema unchanged for its version step.
            case 1:
                break;

            case 2:
                // IF NOT EXISTS makes each statement a no-op when the index is already present, so
                // running this branch twice does not fail.
                sqLite.execSQL("CREATE INDEX IF NOT EXISTS `index_style_icon_folder_id` ON `style_icon` (`folder_id`)");
                sqLite.execSQL("CREATE INDEX IF NOT EXISTS `index_style_line_folder_id` ON `style_line` (`folder_id`)");
                sqLite.execSQL("CREATE INDEX IF NOT EXISTS `index_style_label_folder_id` ON `style_label` (`folder_id`)");
                sqLite.execSQL("CREATE INDEX IF NOT EXISTS `index_data_filter_folder_id` ON `data_filter` (`folder_id`)");
                break;

            // The read and archived flags are folded into a single state column, then removed by
            // rebuilding the table, since the new table lists every other column but not those
            // two.
            case 3:
                // 1. Add new 'state' column
                sqLite.execSQL("ALTER TABLE notification ADD COLUMN state TEXT");

                // 2. Migrate data from old 'read' and 'archived' to new 'state'
                try (Cursor cursor = sqLite.query(new SimpleSQLiteQuery("SELECT id, read, archived FROM notification"))) {
                    // The indices come from the column names in the SELECT just above, so all
                    // three lookups match a selected column.
                    int idCol = cursor.getColumnIndex("id");
                    int readCol = cursor.getColumnIndex("read");
                    int archivedCol = cursor.getColumnIndex("archived");

                    // One UPDATE is issued per notification row; an empty table skips the loop and
                    // the later copy moves no rows.
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idCol);
                        // Any nonzero stored integer counts as true, not just 1.
                        boolean isRead = cursor.getInt(readCol) != 0;
                        boolean isArchived = cursor.getInt(archivedCol) != 0;

                        NotificationState newState;
                        // Archived wins over read: read 1 and archived 1 gives CANCELED, read 1
                        // and archived 0 gives READ, both 0 gives UNREAD.
                        if (isArchived) {
                            newState = NotificationState.CANCELED;
                        } else if (isRead) {
                            newState = NotificationState.READ;
                        } else {
                            newState = NotificationState.UNREAD;
                        }

                        // Every row selected above gets a state here, which the later copy into
                        // notification_new needs because its state column is NOT NULL.
                        sqLite.execSQL("UPDATE notification SET state = ? WHERE id = ?", new Object[]{newState, id});
                    }
                }

                // 3. Create new table without the old columns
                sqLite.execSQL(
                        "CREATE TABLE notification_new (\n" +
                                "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                                "    title TEXT NOT NULL,\n" +
                                "    message TEXT NOT NULL,\n" +
                                "    image BLOB,\n" +
                                "    created INTEGER NOT NULL,\n" +
                                "    channel_id TEXT NOT NULL,\n" +
                                "    priority TEXT NOT NULL,\n" +
                                "    appearance TEXT NOT NULL,\n" +
                                "    type TEXT NOT NULL,\n" +
                                "    primary_action TEXT NOT NULL,\n" +
                                "    primary_action_data BLOB,\n" +
                                "    secondary_action_name TEXT,\n" +
                                "    secondary_action TEXT NOT NULL,\n" +
                                "    secondary_action_data BLOB,\n" +
                                "    tertiary_action_name TEXT,\n" +
                                "    tertiary_action TEXT NOT NULL,\n" +
                                "    tertiary_action_data BLOB,\n" +
                                "    state TEXT NOT NULL\n" +
                                ")"
                );

                // 4. Copy data to new table
                sqLite.execSQL(
                        "INSERT INTO notification_new (\n" +
                                "    id, title, message, image, created, channel_id, priority, appearance, type,\n" +
                                "    primary_action, primary_action_data,\n" +
                                "    secondary_action_name, secondary_action, secondary_action_data,\n" +
                                "    tertiary_action_name, tertiary_action, tertiary_action_data,\n" +
                                "    state\n" +
                                ")\n" +
                                "SELECT \n" +
                                "    id, title, message, image, created, channel_id, priority, appearance, type,\n" +
                                "    primary_action, primary_action_data,\n" +
                                "    secondary_action_name, secondary_action, secondary_action_data,\n" +
                                "    tertiary_action_name, tertiary_action, tertiary_action_data,\n" +
                                "    state\n" +
                                "FROM notification"
                );

                // 5. Remove old table
                sqLite.execSQL("DROP TABLE notification");

                // 6. Rename new table to old one
                sqLite.execSQL("ALTER TABLE notification_new RENAME TO notification");
                break;

            case 4:
                // Both columns are added without NOT NULL, so existing media rows start with NULL
                // altitude and azimuth.
                sqLite.execSQL("ALTER TABLE geotagged_media ADD COLUMN altitude DOUBLE");
                sqLite.execSQL("ALTER TABLE geotagged_media ADD COLUMN azimuth DOUBLE");
                break;

            // The table is rebuilt with all eleven columns listed in the same order in the INSERT
            // and SELECT, so values map by position; volume and name are NOT NULL here, so a row
            // holding NULL in either makes the INSERT fail and aborts the step, and any old column
            // not in the list is lost.
            case 5:
                // 1. create new table
                sqLite.execSQL(
                    "                CREATE TABLE geotagged_media_new (\n" +
                        "                    id INTEGER PRIMARY KEY NOT NULL,\n" +
                        "                    volume TEXT NOT NULL,\n" +
                        "                    relative_path TEXT,\n" +
                        "                    name TEXT NOT NULL,\n" +
                        "                    type TEXT NOT NULL,\n" +
                        "                    created INTEGER,\n" +
                        "                    latitude REAL,\n" +
                        "                    longitude REAL,\n" +
                        "                    altitude REAL,\n" +
                        "                    azimuth REAL,\n" +
                        "                    thumbnail BLOB\n" +
                        "                )"
                );

                // 2. data to new table
                sqLite.execSQL(
                    "INSERT INTO geotagged_media_new (\n" +
                        "    id,\n" +
                        "    volume,\n" +
                        "    relative_path,\n" +
                        "    name,\n" +
                        "    type,\n" +
                        "    created,\n" +
                        "    latitude,\n" +
                        "    longitude,\n" +
                        "    altitude,\n" +
                        "    azimuth,\n" +
                        "    thumbnail\n" +
                        ") SELECT\n" +
                        "    id,\n" +
                        "    volume,\n" +
                        "    relative_path,\n" +
                        "    name,\n" +
                        "    type,\n" +
                        "    created,\n" +
                        "    latitude,\n" +
                        "    longitude,\n" +
                        "    altitude,\n" +
                        "    azimuth,\n" +
                        "    thumbnail\n" +
                        "FROM geotagged_media"
                        );

                // 3. drop old table
                sqLite.execSQL("DROP TABLE geotagged_media");

                // 4. rename new table to name of old table
                sqLite.execSQL("ALTER TABLE geotagged_media_new RENAME TO geotagged_media");
                break;

            // Same rebuild as variant 5 except that volume and name drop their NOT NULL, so rows
            // without a volume or name are allowed from this step on while type stays required.
            case 6:
                // 1. create new table with nullable volume and name
                sqLite.execSQL(
                    "                CREATE TABLE geotagged_media_new (\n" +
                        "                    id INTEGER PRIMARY KEY NOT NULL,\n" +
                        "                    volume TEXT,\n" +
                        "                    relative_path TEXT,\n" +
                        "                    name TEXT,\n" +
                        "                    type TEXT NOT NULL,\n" +
                        "                    created INTEGER,\n" +
                        "                    latitude REAL,\n" +
                        "                    longitude REAL,\n" +
                        "                    altitude REAL,\n" +
                        "                    azimuth REAL,\n" +
                        "                    thumbnail BLOB\n" +
                        "                )"
                );

                // 2. data to new table
                sqLite.execSQL(
                    "INSERT INTO geotagged_media_new (\n" +
                        "    id,\n" +
                        "    volume,\n" +
                        "    relative_path,\n" +
                        "    name,\n" +
                        "    type,\n" +
                        "    created,\n" +
                        "    latitude,\n" +
                        "    longitude,\n" +
                        "    altitude,\n" +
                        "    azimuth,\n" +
                        "    thumbnail\n" +
                        ") SELECT\n" +
                        "    id,\n" +
                        "    volume,\n" +
                        "    relative_path,\n" +
                        "    name,\n" +
                        "    type,\n" +
                        "    created,\n" +
                        "    latitude,\n" +
                        "    longitude,\n" +
                        "    altitude,\n" +
                        "    azimuth,\n" +
                        "    thumbnail\n" +
                        "FROM geotagged_media"
                );

                // 3. drop old table
                sqLite.execSQL("DROP TABLE geotagged_media");

                // 4. rename new table to name of old table
                sqLite.execSQL("ALTER TABLE geotagged_media_new RENAME TO geotagged_media");
                break;

            case 7:
                // The new column is nullable, so rows that existed before this step hold NULL in
                // modified until something writes it.
                sqLite.execSQL("ALTER TABLE geotagged_media ADD COLUMN modified INTEGER");
                break;

            default:
                // Needs the modified column from variant 7 or the statement fails. Only rows
                // missing both coordinates get -1: latitude NULL with longitude 12.5 is left
                // unchanged, as are rows with both coordinates set.
                sqLite.execSQL("UPDATE geotagged_media SET modified = -1 WHERE latitude IS NULL AND longitude IS NULL");
                break;
        }
    }

}
