/*
 * Opens a tile database file through DatabaseHelper and reads or writes its tiles and its
 * descriptive values: map centre, zoom list and map type id. Those values live either in a
 * key/value meta table or in a single-row info table. ensureSchema probes which of the meta and
 * types tables are usable. On a writable connection it also creates the tiles table and creates or
 * extends the info table. Its hasMetaTable flag then steers the getters and setters between the
 * two stores. The created flag links onCreate and onUpgrade to the following onOpen so the probe
 * runs once per open, and every write goes through getWritableDb, which yields null for a
 * read-only instance.
 */
package app.tiles.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;

import app.util3.AppUtilsKt;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.locus.core.CollectionUtils;

import java.io.File;
import java.util.ArrayList;

import locus.api.objects.extra.Location;

import kotlin.text.StringsKt;

import app.map.style.FileProblemCollector;

import app.ui.helpers.AppHelpers;

import app.util15.MapUtils;

import app.convert.LooseValueParser;

import app.context.AppContextHolder;

import app.runtime.AppBase;

import geometry.LocationUtils;

public final class TileDatabase2 extends DatabaseHelper {
    /**
     * The two values saveTile3 stores for each tile.
     */
    public static final String[] columnNames = {"s", "image"};
    /**
     * Set by onCreate and onUpgrade so that a following onOpen does not run ensureSchema a
     * second time. onOpen clears it again.
     */
    public boolean created;
    /**
     * True only when a types table has all of id, level, name, switchable and initial_visibility;
     * ensureSchema resets and sets it.
     */
    public boolean hasTypesTable;
    /**
     * True when a meta table has both key and value columns. It then decides that descriptive
     * values are read from meta instead of info. It is reset to false at the start of each
     * ensureSchema.
     */
    public boolean hasMetaTable;
    /**
     * Fixed at construction; when false, getWritableDb returns null, so no write reaches the file.
     */
    public final boolean writable;
    /**
     * When true, a newly created tiles table gets a type TEXT column that is also part of its
     * primary key.
     */
    public final boolean useTypeColumn;
    /**
     * Gates onError's reporting to FileProblemCollector; canOpen switches it off while it probes
     * and restores it afterwards.
     */
    public boolean reportErrors;

    public TileDatabase2(int defaultsMask, String path, boolean writable, boolean useTypeColumn) {
        super((AppBase) AppContextHolder.getApp(), new File(path), 3);
        // bit 4 of the mask means the last argument was left at its default
        if ((defaultsMask & 4) != 0) {
            // A caller that relies on the default therefore gets no type column, whatever value
            // arrived in the parameter.
            useTypeColumn = false;
        }
        this.writable = writable;
        this.useTypeColumn = useTypeColumn;
        this.reportErrors = true;
    }

    @Override
    public final void onConfigure(SQLiteDatabase db) {
        // Set before any table is touched, because SQLite changes auto_vacuum only on a database
        // without tables. Setting the pragma returns no rows.
        db.execSQL("PRAGMA auto_vacuum = NONE;");
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The logging pattern used throughout this class builds a message only when the CORE
        // category's minimum priority is at most 5 for warnings or 6 for errors. LoggerDefault
        // stands in when Logger.instance is null.
        LogCategory logCategory = LogCategory.CORE;
        if (logCategory.minPriority.level <= 5) {
            ILogger iLogger = Logger.instance;
            if (iLogger == null) {
                iLogger = LoggerDefault.INSTANCE;
            }
            iLogger.warn(Logger.buildTag(logCategory, null), "onCreate(" + db + ")", null);
        }
        // On a writable instance this creates the tiles and info tables, since a new file has
        // neither.
        ensureSchema(db);
        this.created = true;
    }

    @Override
    public final void onError(Exception e) {
        if (this.reportErrors) {
            // Double-checked lazy creation: the second read under FileProblemCollector.lock stops
            // two threads from both creating and publishing a collector.
            FileProblemCollector fileProblemCollector = FileProblemCollector.instance;
            if (fileProblemCollector == null) {
                synchronized (FileProblemCollector.lock) {
                    fileProblemCollector = FileProblemCollector.instance;
                    if (fileProblemCollector == null) {
                        fileProblemCollector = new FileProblemCollector();
                        FileProblemCollector.instance = fileProblemCollector;
                    }
                }
            }
            File file = new File(this.path);
            String message = e.getMessage();
            if (message == null) {
                message = "";
            }
            // The problem is recorded against this helper's file path, with an empty text in place
            // of a null exception message.
            fileProblemCollector.addProblem(file, message);
        }
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        // After onCreate or onUpgrade the flags are already fresh. Otherwise they are read here
        // on every open.
        if (!this.created) {
            ensureSchema(db);
        }
        // Cleared after every open, so a later reopen through the same helper probes the schema
        // again.
        this.created = false;
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogCategory logCategory = LogCategory.CORE;
        if (logCategory.minPriority.level <= 5) {
            ILogger iLogger = Logger.instance;
            if (iLogger == null) {
                iLogger = LoggerDefault.INSTANCE;
            }
            iLogger.warn(Logger.buildTag(logCategory, null), "onUpgrade(" + db + ", " + oldVersion + ", " + newVersion + "), path: " + db.getPath(), null);
        }
        // No data is migrated. The upgrade only reruns ensureSchema, which on a writable instance
        // adds whatever tables and info columns are missing.
        ensureSchema(db);
        this.created = true;
    }

    /**
     * Returns the stored map centre, or null when the database can't be opened, the value is
     * missing or empty, or the query fails. Without a meta table it reads the first row of info.
     * With one it reads the center_x and center_y keys and parses their text.
     */
    public final Location getCenterLocation2() {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        if (readableDatabase != null) {
            if (!this.hasMetaTable) {
                Cursor cursor = null;
                try {
                    cursor = AppUtilsKt.queryDistinct(readableDatabase, "info", new String[]{"center_x", "center_y"}, null, null, 508);
                    Location location = null;
                    // An empty info table gives null rather than a location at 0, 0.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        double x = cursor.getDouble(cursor.getColumnIndexOrThrow("center_x"));
                        double y = cursor.getDouble(cursor.getColumnIndexOrThrow("center_y"));
                        location = new Location();
                        location.y(x);
                        location.A(y);
                    }
                    return location;
                } catch (Exception e) {
                    LogCategory logCategory = LogCategory.CORE;
                    if (logCategory.minPriority.level <= 5) {
                        ILogger iLogger = Logger.instance;
                        if (iLogger == null) {
                            iLogger = LoggerDefault.INSTANCE;
                        }
                        iLogger.warn(Logger.buildTag(logCategory, null), "getCenterLocation()", e);
                    }
                    return null;
                } finally {
                    // The finally closes the cursor on every path, including the early returns
                    // inside try and the error path.
                    if (cursor != null) {
                        MapUtils.closeQuietly2(cursor);
                    }
                }
            }
            // Both values come through getMetaValue2, which already turns any failure into null,
            // so no try is needed here.
            String centerX = getMetaValue2("center_x");
            String centerY = getMetaValue2("center_y");
            // Both keys must be present and non-empty; one missing coordinate gives null for the
            // whole centre.
            if (centerX != null && centerX.length() != 0 && centerY != null && centerY.length() != 0) {
                Location location = new Location();
                location.A(LooseValueParser.parseDoubleOrZero(centerX));
                location.y(LooseValueParser.parseDoubleOrZero(centerY));
                return location;
            }
        }
        return null;
    }

    /**
     * Returns the map type id, taken from info's provider column without a meta table or from the
     * map_type_id key with one. -1 means unknown: no database, no info row, a query error, or a
     * missing or empty meta value.
     */
    public final int getMapTypeId2() {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        int mapTypeId = -1;
        if (readableDatabase != null) {
            // setMapTypeId2 may write both stores, but reading picks exactly one by hasMetaTable.
            if (!this.hasMetaTable) {
                Cursor cursor = null;
                try {
                    cursor = AppUtilsKt.queryDistinct(readableDatabase, "info", new String[]{"provider"}, null, null, 508);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        mapTypeId = cursor.getInt(0);
                    }
                    return mapTypeId;
                } catch (Exception e) {
                    LogCategory logCategory = LogCategory.CORE;
                    if (logCategory.minPriority.level <= 5) {
                        ILogger iLogger = Logger.instance;
                        if (iLogger == null) {
                            iLogger = LoggerDefault.INSTANCE;
                        }
                        iLogger.warn(Logger.buildTag(logCategory, null), "getMapTypeId()", e);
                    }
                    return -1;
                } finally {
                    if (cursor != null) {
                        MapUtils.closeQuietly2(cursor);
                    }
                }
            }
            // An empty map_type_id, which setMapTypeId2 writes for ids of 0 or below, reads back
            // as -1.
            String metaValue = getMetaValue2("map_type_id");
            if (metaValue != null && metaValue.length() != 0) {
                return LooseValueParser.parseIntOr(0, metaValue);
            }
        }
        return -1;
    }

    /**
     * Looks up one key in the meta table and returns its value as text. It returns null when there
     * is no meta table, the database can't be opened, the query fails, or the key does not match
     * exactly one row.
     */
    public final String getMetaValue2(String name) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        if (readableDatabase != null && this.hasMetaTable) {
            Cursor cursor = null;
            try {
                cursor = AppUtilsKt.queryDistinct(readableDatabase, "meta", new String[]{"key", "value"}, "key == '" + name + '\'', null, 504);
                // Zero rows and duplicate rows for the same key both give null, so a duplicated
                // key reads as missing.
                if (cursor.getCount() != 1) {
                    return null;
                }
                cursor.moveToFirst();
                // Column 1 is value, in the order the projection lists key and value.
                return cursor.getString(1);
            } catch (Exception e) {
                LogCategory logCategory = LogCategory.CORE;
                if (logCategory.minPriority.level <= 5) {
                    ILogger iLogger = Logger.instance;
                    if (iLogger == null) {
                        iLogger = LoggerDefault.INSTANCE;
                    }
                    iLogger.warn(Logger.buildTag(logCategory, null), "getMetaValue(" + name + ")", e);
                }
                return null;
            } finally {
                if (cursor != null) {
                    MapUtils.closeQuietly2(cursor);
                }
            }
        }
        return null;
    }

    /**
     * Returns null without touching the file when the instance is read-only; otherwise it opens
     * through DatabaseHelper.getDatabase(true). It synchronizes on this, as saveTile3 does, so
     * their calls on one instance run one at a time.
     */
    public final synchronized SQLiteDatabase getWritableDb() {
        SQLiteDatabase writableDatabase;
        if (!this.writable) {
            return null;
        }
        writableDatabase = getDatabase(true);
        return writableDatabase;
    }

    /**
     * The database for reading (MbTilesMap's queries), or null when it can't be opened.
     */
    public final SQLiteDatabase getDatabase() {
        return getReadableDatabase();
    }

    /**
     * The database for reading under the name TileStorage's tile queries use; the same as
     * {@link #getDatabase()}.
     */
    public final SQLiteDatabase getReadableDb() {
        return getDatabase();
    }

    /**
     * Returns the zoom levels held by the file. It first tries the stored semicolon-separated
     * list: the meta key zooms, or info's zooms column when there is no meta table. Only when that
     * yields nothing does it collect the distinct z values of the tiles table. Failures are logged
     * and end in an empty array; the result is never null.
     */
    public final int[] getZooms() {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        String zoomsText;
        // With a meta table only the zooms key is tried; the info table is not consulted.
        if (this.hasMetaTable) {
            zoomsText = getMetaValue2("zooms");
        } else {
            zoomsText = null;
            SQLiteDatabase readableDatabase = getReadableDatabase();
            if (readableDatabase != null) {
                Cursor cursor = null;
                try {
                    cursor = AppUtilsKt.queryDistinct(readableDatabase, "info", new String[]{"zooms"}, null, null, 508);
                    // Exactly one info row is required; an empty or multi-row table leaves the
                    // text null.
                    if (cursor.getCount() == 1) {
                        cursor.moveToFirst();
                        zoomsText = cursor.getString(0);
                    }
                } catch (Exception e) {
                    LogCategory logCategory = LogCategory.CORE;
                    if (logCategory.minPriority.level <= 5) {
                        ILogger iLogger = Logger.instance;
                        if (iLogger == null) {
                            iLogger = defaultLogger;
                        }
                        iLogger.warn(Logger.buildTag(logCategory, null), "getZoomsFromTableInfo(zooms)", e);
                    }
                } finally {
                    if (cursor != null) {
                        MapUtils.closeQuietly2(cursor);
                    }
                }
            }
        }
        int[] zooms = null;
        if (zoomsText != null && zoomsText.length() != 0) {
            ArrayList<Integer> list = new ArrayList<>();
            // Example: " 12; 14;;12 ;16" splits into five parts. The empty part is skipped and the
            // second 12 dropped, giving [12, 14, 16] in stored order, not sorted.
            for (String part : StringsKt.split(zoomsText, new String[]{";"}, false, 0)) {
                String trimmed = StringsKt.trim(part).toString();
                if (trimmed.length() == 0) {
                    continue;
                }
                int zoom = LooseValueParser.parseIntOr(0, trimmed);
                if (!list.contains(zoom)) {
                    list.add(Integer.valueOf(zoom));
                }
            }
            if (!list.isEmpty()) {
                zooms = CollectionUtils.toIntArray(list);
            }
        }
        // A stored list that parses to nothing falls through to the tiles table just as a missing
        // one does.
        if (zooms != null && zooms.length != 0) {
            return zooms;
        }
        // no stored list, collect the zoom levels from the tiles themselves
        SQLiteDatabase readableDatabase = getReadableDatabase();
        if (readableDatabase == null) {
            return new int[0];
        }
        Cursor cursor = null;
        int[] tileZooms = null;
        try {
            // Reads the z column, the name used by the tiles layout that ensureSchema creates.
            cursor = AppUtilsKt.queryDistinct(readableDatabase, "tiles", new String[]{"z"}, null, null, 252);
            tileZooms = new int[cursor.getCount()];
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                tileZooms[i] = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogCategory logCategory = LogCategory.CORE;
            if (logCategory.minPriority.level <= 5) {
                ILogger iLogger = Logger.instance;
                if (iLogger == null) {
                    iLogger = defaultLogger;
                }
                iLogger.warn(Logger.buildTag(logCategory, null), "initializeZooms()", e);
            }
        } finally {
            if (cursor != null) {
                MapUtils.closeQuietly2(cursor);
            }
        }
        return tileZooms == null ? new int[0] : tileZooms;
    }

    /**
     * Tests whether the database opens for reading, or for writing when write is true. Error
     * reporting is switched off so a failed probe is not recorded in FileProblemCollector. For
     * write on a read-only instance it returns false without opening the file. The finally
     * restores reportErrors on every path, including when opening throws.
     */
    public final boolean canOpen(boolean write) {
        try {
            this.reportErrors = false;
            if (!write) {
                if (getReadableDatabase() == null) {
                    return false;
                }
            } else if (getWritableDb() == null) {
                return false;
            }
            return true;
        } finally {
            this.reportErrors = true;
        }
    }

    /**
     * The WHERE clause of the tile at x, y and z (z as stored), and of its type when one is given,
     * in the form that TileStorage.loadTile4 reads tiles with: for example type=='roads' AND
     * x=='5' AND y=='7' AND z=='12'. The type is escaped as an SQL string; x, y and z are ints.
     */
    public static String buildCoordinateQuery(int x, String type, int y, int zoom) {
        StringBuilder sb = new StringBuilder(50);
        // A null or empty type leaves the type term out, so the clause matches rows of any type at
        // those coordinates.
        if (type != null && type.length() > 0) {
            sb.append("type==").append(android.database.DatabaseUtils.sqlEscapeString(type)).append(" AND ");
        }
        // Values are compared as quoted text. SQLite applies the INTEGER columns' numeric affinity
        // to such literals, so '5' matches a stored 5.
        return sb.append("x=='").append(x).append("' AND y=='").append(y).append("' AND z=='").append(zoom).append("'").toString();
    }

    /**
     * Writes one tile image with its s value, updating the row at those coordinates when it exists
     * and inserting a new row otherwise. It returns true only when exactly one row was updated or
     * the insert succeeded. A read-only instance or connection, or null or empty image data, logs
     * "invalid state" and returns false. A database error is logged and also returns false.
     */
    public final synchronized boolean saveTile3(String type, int x, int y, int zoom, int s, byte[] imageData) {
        SQLiteDatabase writableDb = getWritableDb();
        boolean saved = false;
        if (writableDb != null && (this.writable && !writableDb.isReadOnly())) {
            if (imageData != null && imageData.length != 0) {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("s", Integer.valueOf(s));
                    contentValues.put("image", imageData);
                    String buildCoordinateQuery = buildCoordinateQuery(x, type, y, zoom);
                    // Existence is checked with a count first. Type, x, y and z go into the values
                    // only for an insert, so an update rewrites just s and image.
                    Cursor rawQuery = writableDb.rawQuery("SELECT count(*) FROM tiles WHERE ".concat(buildCoordinateQuery), null);
                    rawQuery.moveToFirst();
                    boolean exists = rawQuery.getInt(0) > 0;
                    MapUtils.closeQuietly2(rawQuery);
                    if (exists) {
                        // Only an update count of exactly 1 counts as saved; 0 or more than 1
                        // returns false.
                        if (writableDb.update("tiles", contentValues, buildCoordinateQuery, null) == 1) {
                            saved = true;
                        }
                        return saved;
                    }
                    if (type != null && type.length() > 0) {
                        contentValues.put("type", type);
                    }
                    contentValues.put("x", Integer.valueOf(x));
                    contentValues.put("y", Integer.valueOf(y));
                    contentValues.put("z", Integer.valueOf(zoom));
                    // SQLiteDatabase.insert reports a failed insert as -1 instead of throwing, so
                    // that case returns false without reaching the catch.
                    if (writableDb.insert("tiles", null, contentValues) != -1) {
                        saved = true;
                    }
                    return saved;
                } catch (Exception e) {
                    LogCategory logCategory = LogCategory.CORE;
                    if (logCategory.minPriority.level <= 5) {
                        ILogger iLogger = Logger.instance;
                        if (iLogger == null) {
                            iLogger = LoggerDefault.INSTANCE;
                        }
                        iLogger.warn(Logger.buildTag(logCategory, null), "saveTile(" + x + ", " + y + ", " + zoom + ", " + imageData.length + ")", e);
                    }
                    return false;
                }
            }
        }
        LogCategory logCategory2 = LogCategory.CORE;
        if (logCategory2.minPriority.level <= 5) {
            ILogger iLogger2 = Logger.instance;
            if (iLogger2 == null) {
                iLogger2 = LoggerDefault.INSTANCE;
            }
            iLogger2.warn(Logger.buildTag(logCategory2, null), "    invalid state", null);
        }
        return false;
    }

    /**
     * Stores the map type id. With a meta table it sets map_type_id, writing empty text for ids of
     * 0 or below. The provider column of every info row is then updated in either case. A
     * read-only instance only logs a warning.
     */
    public final void setMapTypeId2(int mapTypeId) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        if (this.writable) {
            if (this.hasMetaTable) {
                if (mapTypeId > 0) {
                    setMetaValue2("map_type_id", String.valueOf(mapTypeId));
                } else {
                    setMetaValue2("map_type_id", "");
                }
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("provider", Integer.valueOf(mapTypeId));
            // When the file has no info table the update throws, and the error is logged at error
            // level instead of being passed to the caller.
            try {
                SQLiteDatabase writableDb = getWritableDb();
                if (writableDb != null) {
                    writableDb.update("info", contentValues, null, null);
                }
            } catch (Exception e) {
                LogCategory logCategory = LogCategory.CORE;
                if (logCategory.minPriority.level <= 6) {
                    ILogger iLogger = Logger.instance;
                    if (iLogger == null) {
                        iLogger = defaultLogger;
                    }
                    iLogger.error(Logger.buildTag(logCategory, null), "setMapTypeId(" + mapTypeId + ")", e);
                }
            }
        } else {
            LogCategory logCategory2 = LogCategory.CORE;
            if (logCategory2.minPriority.level <= 5) {
                ILogger iLogger2 = Logger.instance;
                if (iLogger2 == null) {
                    iLogger2 = defaultLogger;
                }
                iLogger2.warn(Logger.buildTag(logCategory2, null), "setMapTypeId(" + mapTypeId + "), database is read only", null);
            }
        }
    }

    /**
     * Replaces the value of an existing meta key; a key with no row is not added, since only
     * update is used. It does nothing when the database can't be opened for writing or has no meta
     * table. A read-only instance logs a warning.
     */
    public final void setMetaValue2(String name, String str) {
        LogCategory logCategory;
        ILogger defaultLogger;
        defaultLogger = LoggerDefault.INSTANCE;
        if (this.writable) {
            SQLiteDatabase writableDb = getWritableDb();
            if (writableDb != null && this.hasMetaTable) {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("value", str);
                    // The count of changed rows that update returns is ignored, so a missing key
                    // passes without notice.
                    writableDb.update("meta", contentValues, "key == ?", new String[]{name});
                    return;
                } catch (Exception e) {
                    LogCategory logCategory2 = LogCategory.CORE;
                    if (logCategory2.minPriority.level <= 5) {
                        ILogger iLogger = Logger.instance;
                        if (iLogger == null) {
                            iLogger = defaultLogger;
                        }
                        iLogger.warn(Logger.buildTag(logCategory2, null), "setMetaValue(" + name + ")", e);
                        return;
                    }
                    return;
                }
            }
            return;
        }
        logCategory = LogCategory.CORE;
        if (logCategory.minPriority.level <= 5) {
            ILogger iLogger2 = Logger.instance;
            if (iLogger2 == null) {
                iLogger2 = defaultLogger;
            }
            iLogger2.warn(Logger.buildTag(logCategory, null), "setMetaValue(" + name + ", " + str + "), database is read only", null);
        }
    }

    /**
     * Probes the schema into hasMetaTable and hasTypesTable. Then, only on a writable instance
     * with a writable connection, it creates a missing tiles table. For files without a usable
     * meta table it creates the info table or adds whichever of its six columns are missing.
     */
    public final void ensureSchema(SQLiteDatabase db) {
        this.hasMetaTable = false;
        if (AppUtilsKt.tableExists(db, "meta")) {
            // A meta table lacking key or value counts as absent, so such a file falls back to the
            // info table.
            this.hasMetaTable = AppUtilsKt.columnExists(db, "meta", "key") && AppUtilsKt.columnExists(db, "meta", "value");
        }
        this.hasTypesTable = false;
        if (AppUtilsKt.tableExists(db, "types")) {
            this.hasTypesTable = AppUtilsKt.columnExists(db, "types", "id") && AppUtilsKt.columnExists(db, "types", "level") && AppUtilsKt.columnExists(db, "types", "name") && AppUtilsKt.columnExists(db, "types", "switchable") && AppUtilsKt.columnExists(db, "types", "initial_visibility");
        }
        if (this.writable && !db.isReadOnly()) {
            if (!AppUtilsKt.tableExists(db, "tiles")) {
                // With useTypeColumn the statement is CREATE TABLE tiles (x INTEGER,y INTEGER,z
                // INTEGER,s INTEGER,type TEXT,image BYTE,PRIMARY KEY (type, x, y, z)). Without it
                // both type parts are left out and the key is (x, y, z).
                db.execSQL("CREATE TABLE tiles (x INTEGER,y INTEGER,z INTEGER,s INTEGER," + (this.useTypeColumn ? "type TEXT," : "") + "image BYTE,PRIMARY KEY (" + (this.useTypeColumn ? "type, " : "") + "x, y, z));");
            }
            if (!this.hasMetaTable) {
                if (!AppUtilsKt.tableExists(db, "info")) {
                    // The new table starts with no rows; writeInfo2 inserts its single row.
                    db.execSQL("CREATE TABLE info (minzoom INTEGER,maxzoom INTEGER,center_x DOUBLE,center_y DOUBLE,zooms TEXT,provider INTEGER);");
                    // A freshly created info table already has every column, so the ALTER checks
                    // below are skipped.
                    return;
                }
                // add columns missing in older versions of the info table
                Cursor cursor = AppUtilsKt.queryDistinct(db, "info", null, null, null, 510);
                // The cursor is used only for its column list. ALTER TABLE ADD leaves existing
                // rows with NULL in each added column.
                if (cursor.getColumnIndex("minzoom") == -1) {
                    db.execSQL("ALTER TABLE info ADD minzoom INTEGER;");
                }
                if (cursor.getColumnIndex("maxzoom") == -1) {
                    db.execSQL("ALTER TABLE info ADD maxzoom INTEGER;");
                }
                if (cursor.getColumnIndex("center_x") == -1) {
                    db.execSQL("ALTER TABLE info ADD center_x DOUBLE;");
                }
                if (cursor.getColumnIndex("center_y") == -1) {
                    db.execSQL("ALTER TABLE info ADD center_y DOUBLE;");
                }
                if (cursor.getColumnIndex("zooms") == -1) {
                    db.execSQL("ALTER TABLE info ADD zooms TEXT;");
                }
                if (cursor.getColumnIndex("provider") == -1) {
                    db.execSQL("ALTER TABLE info ADD provider INTEGER;");
                }
                MapUtils.closeQuietly2(cursor);
            }
        }
    }

    /**
     * Stores the zoom list, the map type id and the centre. Nothing happens for a null or empty
     * zooms array, a database that can't be opened for writing, or a file without an info table,
     * even one that has a meta table. The zooms are joined with semicolons, so {12, 14, 16}
     * becomes "12;14;16", the text getZooms parses.
     */
    public final void writeInfo2(int[] zooms, int mapTypeId, Location location) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        if (zooms != null && zooms.length != 0) {
            SQLiteDatabase writableDb = getWritableDb();
            if (writableDb != null && AppUtilsKt.tableExists(writableDb, "info")) {
                if (!this.writable) {
                    LogCategory logCategory3 = LogCategory.CORE;
                    if (logCategory3.minPriority.level <= 5) {
                        ILogger iLogger = Logger.instance;
                        if (iLogger == null) {
                            iLogger = defaultLogger;
                        }
                        iLogger.warn(Logger.buildTag(logCategory3, null), "writeInfo(), database is read only", null);
                        return;
                    }
                    return;
                }
                StringBuilder sb = new StringBuilder();
                int length = zooms.length;
                for (int i = 0; i < length; i++) {
                    sb.append(zooms[i]);
                    if (i < zooms.length - 1) {
                        sb.append(";");
                    }
                }
                if (this.hasMetaTable) {
                    setMetaValue2("zooms", sb.toString());
                } else {
                    ContentValues contentValues = new ContentValues();
                    // minzoom and maxzoom come from the first and last entries, so they are the
                    // true minimum and maximum only when the levels arrive in ascending order.
                    contentValues.put("minzoom", Integer.valueOf(zooms[0]));
                    contentValues.put("maxzoom", Integer.valueOf(zooms[zooms.length - 1]));
                    contentValues.put("zooms", sb.toString());
                    SQLiteDatabase writableDb2 = getWritableDb();
                    if (writableDb2 != null) {
                        // Emptying the table first keeps it at a single row, which getZooms
                        // requires. In an emptied table SQLite gives the inserted row rowid 1, the
                        // row the centre update below targets. The delete sits outside the try, so
                        // its failure reaches the caller.
                        writableDb2.delete("info", null, null);
                    }
                    try {
                        SQLiteDatabase writableDb3 = getWritableDb();
                        if (writableDb3 != null) {
                            writableDb3.insert("info", null, contentValues);
                        }
                    } catch (Exception e) {
                        LogCategory logCategory4 = LogCategory.CORE;
                        if (logCategory4.minPriority.level <= 6) {
                            ILogger iLogger2 = Logger.instance;
                            if (iLogger2 == null) {
                                iLogger2 = defaultLogger;
                            }
                            iLogger2.error(Logger.buildTag(logCategory4, null), "writeInfo()", e);
                        }
                    }
                }
                // Runs after the info row is inserted, because setMapTypeId2 updates that row and
                // would change nothing in an empty table.
                setMapTypeId2(mapTypeId);
                if (!this.writable) {
                    LogCategory logCategory2 = LogCategory.CORE;
                    if (logCategory2.minPriority.level <= 5) {
                        ILogger iLogger3 = Logger.instance;
                        if (iLogger3 == null) {
                            iLogger3 = defaultLogger;
                        }
                        iLogger3.warn(Logger.buildTag(logCategory2, null), "setCenterLocation(" + location + "), database is read only", null);
                    }
                } else if (!LocationUtils.isValid(location)) {
                    LogCategory logCategory = LogCategory.CORE;
                    if (logCategory.minPriority.level <= 5) {
                        ILogger iLogger4 = Logger.instance;
                        if (iLogger4 == null) {
                            iLogger4 = defaultLogger;
                        }
                        iLogger4.warn(Logger.buildTag(logCategory, null), "setCenterLocation(" + location + "), invalid location object", null);
                    }
                } else if (this.hasMetaTable) {
                    // These change only meta keys that already exist, since setMetaValue2 never
                    // inserts.
                    setMetaValue2("center_x", String.valueOf(location.E0));
                    setMetaValue2("center_y", String.valueOf(location.Z));
                } else {
                    ContentValues centerValues = new ContentValues();
                    centerValues.put("center_x", Double.valueOf(location.Z));
                    centerValues.put("center_y", Double.valueOf(location.E0));
                    try {
                        SQLiteDatabase writableDb4 = getWritableDb();
                        if (writableDb4 != null) {
                            // Targets the single row written above, which has rowid 1 after the
                            // delete and insert.
                            writableDb4.update("info", centerValues, "rowId == 1", null);
                        }
                    } catch (Exception e) {
                        LogCategory logCategory5 = LogCategory.CORE;
                        if (logCategory5.minPriority.level <= 6) {
                            ILogger iLogger5 = Logger.instance;
                            if (iLogger5 == null) {
                                iLogger5 = defaultLogger;
                            }
                            iLogger5.error(Logger.buildTag(logCategory5, null), "setCenterLocation(" + location + ")", e);
                        }
                    }
                }
            }
        }
    }
}
