package config;

import app.context.AppContextHolder;
import app.db2.DatabaseHolder;
import app.db2.WaypointTable;

import locus.api.objects.geoData.Point;

import java.io.File;

/**
 * Entry to the points database: opens it on first use and tells which item ids belong to it.
 */
public final class ConfigFactory {

    /** Highest id of an item stored in a database; larger ids are temporary items. */
    private static final long MAX_DATABASE_ID = 1000000000L;

    /** Reserved id that is never a stored item. */
    private static final long RESERVED_ID = 999899899L;

    /** Schema version the points database must have; an older file is upgraded on opening. */
    private static final int POINTS_DB_VERSION = 14;

    private ConfigFactory() {
    }

    /**
     * The points database, opened (and created or upgraded when needed) on the first call. Same
     * scheme as the tracks database: "data/database/waypoints.db" in the secondary directory,
     * guarded by the "DbPointsProvider" lock that closing it uses too.
     */
    public static WaypointTable getPointsDatabase() {
        WaypointTable instance = WaypointTable.instance;
        if (instance != null) {
            return instance;
        }
        // Double-checked: the instance is read again inside the lock, so only one database is
        // opened.
        synchronized ("DbPointsProvider") {
            WaypointTable database = WaypointTable.instance;
            if (database == null) {
                File root = AppContextHolder.getApp().getSecondaryDirectory();
                String path = new File(root, "data/database/waypoints.db").getAbsolutePath();
                database = new WaypointTable(new DatabaseHolder(path, POINTS_DB_VERSION, 1));
                database.initialize();
                WaypointTable.instance = database;
            }
            return database;
        }
    }

    /**
     * True for the id of an item stored in a database: 0 to 1 000 000 000 inclusive, except the
     * reserved 999899899. Other ids belong to temporary items (loaded by add-ons etc.).
     */
    public static boolean isInDatabaseId(long id) {
        return id >= 0L && id <= MAX_DATABASE_ID && id != RESERVED_ID;
    }

    /** True when the point is stored in the points database (see {@link #isInDatabaseId}). */
    public static boolean isInDatabase(Point point) {
        return isInDatabaseId(point.a);
    }
}
