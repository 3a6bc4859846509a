/*
 * Stores waypoints of one named collection in its own SQLite table and turns rows into Waypoint
 * objects, list entries and map layers. Each instance wraps one database file; its table row ids
 * are combined with the instance's database id into app-wide waypoint ids, and every lookup,
 * update and delete splits such an id back into its row id. Class-wide static state is shared by
 * all instances: a cache of row counts per database id and a list of app-wide ids currently shown
 * on the map, which saveVisibles and loadVisibles write to and read from a file. Methods that add
 * or remove rows clear the cached count, and the loadPoint and unloadPoint helpers keep the map
 * layer and the visible list in step.
 */
package weltatra.android.locus.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.provider.BaseColumns;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import weltatra.android.geoData.GeoFileStyle;
import weltatra.android.geoData.Waypoint;
import weltatra.android.geoData.WaypointExtra;
import weltatra.android.geoData.geocaching.GeocachingData;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.locus.core.geoData.UtilsGeoData;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.Images;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.maps.mapItems.PointMapItem;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;

public class DbWaypoint extends DbMain {

    /**
     * The log tag
     */
    private static final String TAG = "DbWaypoint";

    /**
     * The database name
     */
    private static final String DATABASE_NAME = "DbWaypoint";
    /**
     * The database version
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * File with ids of visible waypoints
     */
    private static final String VISIBLE_FILE = ".visiblePoi";
    /**
     * Values stored in the ADDITIONAL_DATA_TYPE column; getWaypointFull decodes the
     * ADDITIONAL_DATA blob as geocaching data only when the stored type equals
     * ADDITIONAL_DATA_TYPE_GEOCACHE.
     */
    public static final int ADDITIONAL_DATA_NOTHING = 0;
    public static final int ADDITIONAL_DATA_TYPE_GEOCACHE = 1;
    /**
     * Hashtable with total count of points for particular db
     */
    private static Hashtable<Integer, Integer> mDbTotal = new Hashtable<Integer, Integer>();
    /**
     * ArrayList with all visible waypoints
     */
    private static ArrayList<Long> mVisibleWaypoints = new ArrayList<Long>();

    /**
     * Database id
     */
    private int mId;

    /**
     * Database name
     */
    private String dbName;
    /**
     * Default icon for this database - this is used when waypoint does not have icon
     */
    private String mIconName;
    /**
     * Bitmap loaded once in the constructor from mIconName; it is the fallback in getIcon(String)
     * and the layer icon in getDbPointMapItem and getPointMapItem.
     */
    private Bitmap mIcon;

    /**
     * Constructor
     *
     * @param filePath path to db file
     */
    public DbWaypoint(String filePath, String dbName, String icon) {
        // The superclass receives DATABASE_VERSION so it can decide between create() and
        // upgrade().
        super(filePath, DATABASE_VERSION);
        this.dbName = dbName;
        this.mIconName = icon;
        mIcon = Images.getIconMapNormal(mIconName);
    }

    /**
     * Must be called before any id conversion, because createWaypointId multiplies by mId; until
     * then mId is 0 and ids equal plain row ids.
     */
    protected void setDbId(int id) {
        this.mId = id;
    }

    public int getDbId() {
        return this.mId;
    }

    /**
     * This method combines id of database and id in database for
     * app unique identification
     *
     * @param dbId id in database
     * @return id in Locus
     */
    private int createWaypointId(int dbId) {
        // Packs the database id above five decimal digits of row id. Example: mId 3 and row 42
        // give 300042. A row id of 100000 or more would spill into the database part, so the split
        // methods only recover row ids below 100000.
        return (mId * 100000) + dbId;
    }

    /**
     * Method to get database id from waypoint Id
     *
     * @param waypointId id of waypoint
     * @return id of database
     */
    public static int getWaypointDbId(long waypointId) {
        // Inverse of the packing in createWaypointId, taking the part above five digits. Example:
        // 300042 / 100000 = 3.
        return (int) (waypointId / 100000);
    }

    public static boolean isWaypointFromDatabase(Waypoint wpt) {
        // Classifies a waypoint as coming from a database purely by the numeric range of its id,
        // with no database lookup.
        return (wpt.id < 1000000000L);
    }

    /**
     * Method to get database waypoint id from locus unique waypoint id
     *
     * @param waypoint locus unique waypoint id
     * @return database waypoint id
     */
    private static long getWaypointId(Waypoint waypoint) {
        return getWaypointId(waypoint.id);
    }

    /**
     * Method to get database waypoint id from locus unique waypoint id
     *
     * @param locusUniqueWaypointId locus unique waypoint id
     * @return database waypoint id
     */
    private static long getWaypointId(long locusUniqueWaypointId) {
        // Keeps the lower five digits, the table row id. Example: 300042 % 100000 = 42, which is
        // then used in the "_ID==" selection of queries.
        return (locusUniqueWaypointId % 100000);
    }

    /* (non-Javadoc)
     * @see weltatra.android.locus.core.database.DbMain#create()
     */
    @Override
    public void create() {
        // The table is named after the class's simple name, and every query in this class uses
        // that same name. None of the methods shown write the VISIBLE column; visibility is
        // tracked in mVisibleWaypoints instead.
        getDb().execSQL("CREATE TABLE "
                + DbWaypoint.class.getSimpleName()
                + " ("
                + Columns._ID + " INTEGER PRIMARY KEY,"
                + Columns.NAME + " TEXT,"
                + Columns.LATITUDE + " DOUBLE,"
                + Columns.LONGITUDE + " DOUBLE,"
                + Columns.ALTITUDE + " DOUBLE,"
                + Columns.CREATED_TIME + " LONG,"
                + Columns.SPEED + " FLOAT,"
                + Columns.BEARING + " FLOAT,"
                + Columns.ACCURACY + " FLOAT,"
                + Columns.DESCRIPTION + " TEXT,"
                + Columns.WAYPOINT_EXTRA_DATA + " BYTE,"
                + Columns.ADDITIONAL_DATA_TYPE + " INTEGER,"
                + Columns.ADDITIONAL_DATA + " BYTE,"
                + Columns.ICON + " TEXT,"
                + Columns.VISIBLE + " INTEGER"
                + ");");
        // Stores the schema version in the database so the next open can compare it with
        // DATABASE_VERSION.
        getDb().setVersion(DATABASE_VERSION);
    }

    /* (non-Javadoc)
     * @see weltatra.android.locus.core.database.DbMain#upgrade()
     */
    @Override
    public void upgrade() {
        Logger.w(TAG, "Upgrading database " + getDb().getPath() + " from version " + getDb().getVersion()
                + " to " + DATABASE_VERSION + ", which will destroy all old data");
        // Drops the whole table and recreates it, so every stored waypoint is lost on an upgrade
        // rather than migrated.
        getDb().execSQL("DROP TABLE IF EXISTS " + DbWaypoint.class.getSimpleName());
        create();
    }

    /**
     * Method to get database name
     *
     * @return database name
     */
    public String getName() {
        return dbName;
    }

    /**
     * Get icon style from name of icon FOR NORMAL LIST
     *
     * @param iconName name of icon
     * @return loaded icon
     */
    private GeoFileStyle getIconStyleNormal(String iconName) {
        // Returns null when the name is null or empty or no bitmap is found for it, so callers get
        // no per-waypoint style in those cases.
        GeoFileStyle result = null;
        if (iconName != null && iconName.length() != 0) {
            Bitmap iconTmp = Images.getIconMapNormal(iconName);
            if (iconTmp != null) {
                result = new GeoFileStyle(iconTmp, 1.0f);
            }
        }
        return result;
    }

    /**
     * Get icon style from name of icon FOR HIGHLIGHT POINT
     *
     * @param iconName name of icon
     * @return loaded icon
     */
    private GeoFileStyle getIconStyleHightlight(String iconName) {
        // Same as getIconStyleNormal but uses the highlight bitmap; both styles use a scale of
        // 1.0f.
        GeoFileStyle result = null;
        if (iconName != null && iconName.length() != 0) {
            Bitmap iconTmp = Images.getIconMapHighlight(iconName);
            if (iconTmp != null) {
                result = new GeoFileStyle(iconTmp, 1.0f);
            }
        }
        return result;
    }

    private Bitmap getIcon(String iconName) {
        // Unlike the style helpers, this never returns null for a missing or empty name: it falls
        // back to the database icon mIcon.
        if (iconName != null && iconName.length() != 0) {
            Bitmap iconTmp = Images.getIconMapNormal(iconName);
            if (iconTmp != null) {
                return iconTmp;
            }
        }
        return mIcon;
    }

    /**
     * Method to load all database data info
     *
     * @return array list with data info
     */
    public ArrayList<DataInfo> getDbDataInfo() {
        Cursor tmpCursor = null;
        try {
            // Reads every row, but only the columns needed for a list entry, not the full waypoint
            // data.
            tmpCursor = getDb().query(DbWaypoint.class.getSimpleName(), new String[]{
                    Columns._ID, Columns.NAME, Columns.LATITUDE, Columns.LONGITUDE, Columns.ICON},
                    null, null, null, null, null);

            ArrayList<DataInfo> data = new ArrayList<DataInfo>();
            for (int i = 0; i < tmpCursor.getCount(); i++) {
                tmpCursor.moveToPosition(i);

                // at first get id - it's critical
                int id = tmpCursor.getInt(tmpCursor.getColumnIndex(Columns._ID));
                // The entry carries the app-wide id, not the row id, so later calls such as
                // getWaypointFull can split it again.
                DataInfo di = new DataInfo(createWaypointId(id),
                        tmpCursor.getString(tmpCursor.getColumnIndex(Columns.NAME)));
                // rest is optional
                di.value01 = tmpCursor.getDouble(tmpCursor.getColumnIndex(Columns.LATITUDE));
                di.value02 = tmpCursor.getDouble(tmpCursor.getColumnIndex(Columns.LONGITUDE));
                di.setImage(getIcon(tmpCursor.getString(tmpCursor.getColumnIndex(Columns.ICON))));
                data.add(di);
            }
            return data;
        } catch (Exception e) {
            Logger.e(TAG, "getDbDataInfo()", e);
            // Any failure while reading gives null instead of a partial list; the finally block
            // still closes the cursor.
            return null;
        } finally {
            if (tmpCursor != null) {
                tmpCursor.close();
            }
        }
    }

    /**
     * Builds a map layer holding only the rows whose app-wide id is in the visible list. Returns
     * null when no row is visible or reading fails, so callers must handle null.
     */
    public PointMapItem getDbPointMapItem() {
        Cursor tmpCursor = null;
        try {
            tmpCursor = getDb().query(DbWaypoint.class.getSimpleName(), new String[]{
                    Columns._ID, Columns.NAME, Columns.LATITUDE, Columns.LONGITUDE, Columns.ICON},
                    null, null, null, null, null);

            ArrayList<Waypoint> data = new ArrayList<Waypoint>();
            for (int i = 0; i < tmpCursor.getCount(); i++) {
                tmpCursor.moveToPosition(i);

                // at first get id - it's critical
                int id = createWaypointId(tmpCursor.getInt(tmpCursor.getColumnIndex(Columns._ID)));
                // The visibility list stores app-wide ids, so the row id must be converted before
                // this check.
                if (isWaypointVisible(id)) {
                    // name
                    Waypoint wpt = new Waypoint(tmpCursor.getString(tmpCursor.getColumnIndex(Columns.NAME)));
                    wpt.id = id;

                    // location
                    Location loc = new Location(TAG);
                    loc.setLatitude(tmpCursor.getDouble(tmpCursor.getColumnIndex(Columns.LATITUDE)));
                    loc.setLongitude(tmpCursor.getDouble(tmpCursor.getColumnIndex(Columns.LONGITUDE)));
                    // Only latitude and longitude are set here; altitude, time and the other
                    // location fields stay at their defaults.
                    wpt.setLocation(loc, false);

                    // style
                    wpt.styleNormal = getIconStyleNormal(tmpCursor.getString(tmpCursor.getColumnIndex(Columns.ICON)));
                    wpt.styleHighlight = getIconStyleHightlight(tmpCursor.getString(tmpCursor.getColumnIndex(Columns.ICON)));

                    data.add(wpt);
                }
            }
            if (data.size() > 0) {
                // The layer's own icon is the database default; individual waypoints carry their
                // own styles when their icon name resolves.
                PointMapItem pmi = new PointMapItem(mIcon);
                pmi.addWaypoints(data);
                return pmi;
            } else {
                return null;
            }
        } catch (Exception e) {
            Logger.e(TAG, "getDbDataInfo()", e);
            return null;
        } finally {
            Utils.closeStream(tmpCursor);
        }
    }

    /**
     * Method to add waypoint to database
     *
     * @param gp                 Waypoint to add
     * @param filePathWithoutExt name of custom icon
     * @return id in app
     */
    public int addWaypoint(Waypoint gp, String filePathWithoutExt) {
        // Converts the waypoint with the same rules as updateWaypoint, so both paths store icon
        // and extra data the same way.
        ContentValues cv = getWaypoint(gp, filePathWithoutExt);

        long rowInserted = getDb().insert(DbWaypoint.class.getSimpleName(), null, cv);
        // SQLiteDatabase.insert returns -1 on failure; -1 is passed on to the caller and the
        // cached count is left as is.
        if (rowInserted == -1) {
            Logger.e(TAG, "addWaypoint(" + gp.getName() + "), problem during save");
            return -1;
        }

        // A row was added, so the cached total for this database is dropped and recounted on the
        // next getWaypointsTotal.
        clearCounts(mId);
        // The new row id is packed with mId. Example: mId 3, new row 7 gives 300007.
        return createWaypointId((int) rowInserted);
    }

    /**
     * Convert waypoint to database content values
     *
     * @param wpt            Waypoint to convert
     * @param filePathOfIcon name of custom icon, when value is null or equal to database
     *                       default icon, icon name derived from waypoint is stored
     * @return created content values
     */
    private ContentValues getWaypoint(Waypoint wpt, String filePathOfIcon) {
        // Maps a waypoint onto all writable columns; _ID is left out so insert assigns it and
        // update keeps the existing one.
        ContentValues cv = new ContentValues();
        cv.put(Columns.NAME, wpt.getName());
        cv.put(Columns.LATITUDE, wpt.getLocation().getLatitude());
        cv.put(Columns.LONGITUDE, wpt.getLocation().getLongitude());
        cv.put(Columns.ALTITUDE, wpt.getLocation().getAltitude());
        cv.put(Columns.CREATED_TIME, wpt.getLocation().getTime());
        cv.put(Columns.SPEED, wpt.getLocation().getSpeed());
        cv.put(Columns.BEARING, wpt.getLocation().getBearing());
        cv.put(Columns.ACCURACY, wpt.getLocation().getAccuracy());
        // parameter 10 holds the description
        cv.put(Columns.DESCRIPTION, wpt.getParameter(10));

        // extra parameters
        if (wpt.hasExtraData()) {
            // The column holds data only when extra data exists. Otherwise it is set to NULL,
            // which getWaypointFull checks for.
            cv.put(Columns.WAYPOINT_EXTRA_DATA, wpt.waypointExtra.converDataToByte());
        } else {
            cv.putNull(Columns.WAYPOINT_EXTRA_DATA);
        }
        // Without geocaching data only the type is set to ADDITIONAL_DATA_NOTHING; the
        // ADDITIONAL_DATA column is not written, and getWaypointFull then does not read it.
        if (wpt.hasGeocachingData()) {
            cv.put(Columns.ADDITIONAL_DATA_TYPE, ADDITIONAL_DATA_TYPE_GEOCACHE);
            cv.put(Columns.ADDITIONAL_DATA, wpt.geoCachingData.converDataToByte());
        } else {
            cv.put(Columns.ADDITIONAL_DATA_TYPE, ADDITIONAL_DATA_NOTHING);
        }

        // set icon
        if (filePathOfIcon == null || filePathOfIcon.equals(mIconName)) {
            cv.put(Columns.ICON, Images.getIconNameForDatabase(wpt));
        } else {
            cv.put(Columns.ICON, filePathOfIcon);
        }

        return cv;
    }

    /**
     * Method to delete particular waypoint
     *
     * @param id locus unique id
     */
    public int deleteWaypoint(long id) {
        // Removes the id from the visible list and the cached count before deleting the row, and
        // returns the number of rows the delete removed.
        setWaypointVisible(id, false);
        clearCounts(mId);
        // Only the row part of the app-wide id is used, so the caller must pass an id that belongs
        // to this database.
        int result = getDb().delete(DbWaypoint.class.getSimpleName(), Columns._ID + "=="
                + getWaypointId(id), null);
        return result;
    }

    public void emptyDatabase() {
        // Drops the cached count and every visible id of this database, then deletes all rows; the
        // table itself stays.
        clearCounts(mId);
        clearAllVisiblesForDb(mId);
        getDb().delete(DbWaypoint.class.getSimpleName(), null, null);
    }

    /**
     * Get waypoint from database in simlified mode
     *
     * @param id Locus unique id of waypoint
     * @return loaded waypoint
     */
    public Waypoint getWaypointSimple(long id) {
        // Returns null unless exactly one row matches; the cursor is closed on both paths.
        Waypoint wpt = null;
        long waypointId = getWaypointId(id);
        Cursor tmpCursor = getDb().query(DbWaypoint.class.getSimpleName(), new String[]{
                Columns._ID, Columns.NAME,
                Columns.LATITUDE, Columns.LONGITUDE, Columns.ICON},
                Columns._ID + "==" + waypointId, null, null, null, null);

        if (tmpCursor.getCount() != 1) {
            tmpCursor.close();
        } else {
            tmpCursor.moveToFirst();
            // name
            wpt = new Waypoint(tmpCursor.getString(tmpCursor
                    .getColumnIndex(Columns.NAME)));
            // id
            wpt.id = createWaypointId(tmpCursor.getInt(tmpCursor
                    .getColumnIndex(Columns._ID)));
            // location
            Location loc = new Location(TAG);
            loc.setLatitude(tmpCursor.getDouble(tmpCursor
                    .getColumnIndex(Columns.LATITUDE)));
            loc.setLongitude(tmpCursor.getDouble(tmpCursor
                    .getColumnIndex(Columns.LONGITUDE)));
            // Like getDbPointMapItem, only latitude and longitude are loaded here; getWaypointFull
            // loads the rest.
            wpt.setLocation(loc, false);
            // style
            wpt.styleNormal = getIconStyleNormal(tmpCursor.getString(tmpCursor.getColumnIndex(Columns.ICON)));
            wpt.styleHighlight = getIconStyleHightlight(tmpCursor.getString(tmpCursor.getColumnIndex(Columns.ICON)));

            tmpCursor.close();
        }
        return wpt;
    }

    /**
     * Get waypoint from database in full mode
     *
     * @param id Locus unique id of waypoint
     * @return loaded waypoint
     */
    public Waypoint getWaypointFull(long id) {
        // Reads every stored column and rebuilds the location, description, extra data and
        // geocaching data. Returns null unless exactly one row matches.
        Waypoint wpt = null;
        long waypointId = getWaypointId(id);
        Cursor tmpCursor = getDb().query(DbWaypoint.class.getSimpleName(), new String[]{
                Columns._ID, Columns.NAME, Columns.LATITUDE, Columns.LONGITUDE,
                Columns.ALTITUDE, Columns.CREATED_TIME, Columns.SPEED, Columns.BEARING,
                Columns.ACCURACY, Columns.DESCRIPTION, Columns.WAYPOINT_EXTRA_DATA, Columns.ADDITIONAL_DATA_TYPE,
                Columns.ADDITIONAL_DATA, Columns.ICON},
                Columns._ID + "==" + waypointId, null, null, null, null);

        if (tmpCursor.getCount() != 1) {
            tmpCursor.close();
        } else {
            tmpCursor.moveToFirst();
            // name
            wpt = new Waypoint(tmpCursor.getString(tmpCursor
                    .getColumnIndex(Columns.NAME)));
            // desc
            wpt.addParameter(tmpCursor.getString(tmpCursor
                    .getColumnIndex(Columns.DESCRIPTION)), 10);
            // id
            wpt.id = createWaypointId(tmpCursor.getInt(tmpCursor
                    .getColumnIndex(Columns._ID)));
            // location
            Location loc = new Location(TAG);
            loc.setLatitude(tmpCursor.getDouble(tmpCursor
                    .getColumnIndex(Columns.LATITUDE)));
            loc.setLongitude(tmpCursor.getDouble(tmpCursor
                    .getColumnIndex(Columns.LONGITUDE)));
            loc.setAltitude(tmpCursor.getDouble(tmpCursor
                    .getColumnIndex(Columns.ALTITUDE)));
            loc.setTime(tmpCursor.getLong(tmpCursor
                    .getColumnIndex(Columns.CREATED_TIME)));
            loc.setSpeed(tmpCursor.getFloat(tmpCursor
                    .getColumnIndex(Columns.SPEED)));
            loc.setBearing(tmpCursor.getFloat(tmpCursor
                    .getColumnIndex(Columns.BEARING)));
            loc.setAccuracy(tmpCursor.getFloat(tmpCursor
                    .getColumnIndex(Columns.ACCURACY)));
            wpt.setLocation(loc, false);
            // extra data
            if (tmpCursor.getBlob(tmpCursor
                    .getColumnIndex(Columns.WAYPOINT_EXTRA_DATA)) != null) {
                wpt.waypointExtra = WaypointExtra.convertByteToData(tmpCursor
                        .getBlob(tmpCursor.getColumnIndex(Columns.WAYPOINT_EXTRA_DATA)));
            }
            // Geocaching data is decoded only when the type column says so; any other value
            // ignores the ADDITIONAL_DATA column.
            if (tmpCursor.getInt(tmpCursor.getColumnIndex(Columns.ADDITIONAL_DATA_TYPE)) == ADDITIONAL_DATA_TYPE_GEOCACHE) {
                wpt.geoCachingData = GeocachingData.convertByteToData(tmpCursor
                        .getBlob(tmpCursor.getColumnIndex(Columns.ADDITIONAL_DATA)));
            }
            // style
            wpt.styleNormal = getIconStyleNormal(tmpCursor.getString(tmpCursor.getColumnIndex(Columns.ICON)));
            wpt.styleHighlight = getIconStyleHightlight(tmpCursor.getString(tmpCursor.getColumnIndex(Columns.ICON)));
            tmpCursor.close();
        }
        return wpt;
    }

    /**
     * Check if particular waypoint has particular icon name
     *
     * @param wpt waypoint to check
     * @return if unique icon (true) or database default (false)
     */
    public boolean hasWaypointUniqueIcon(Waypoint wpt) {
        // Returns true only when the row exists and its ICON column is non-empty; a missing row
        // gives false.
        long id = getWaypointId(wpt);
        boolean result = false;
        Cursor tmpCursor = getDb().query(DbWaypoint.class.getSimpleName(), new String[]{
                Columns._ID, Columns.ICON},
                Columns._ID + "==" + id, null, null, null, null);

        if (tmpCursor.getCount() != 1) {
            tmpCursor.close();
        } else {
            tmpCursor.moveToFirst();
            String iconName = tmpCursor.getString(tmpCursor.getColumnIndex(Columns.ICON));
            if (iconName != null && iconName.length() != 0) {
                result = true;
            }
            tmpCursor.close();
        }
        return result;
    }

    /**
     * Get unique waypoint icon or When does not have return default one
     *
     * @param wpt waypoint to check
     * @return name of icon
     */
    public String getWaypointIcon(Waypoint wpt) {
        long id = getWaypointId(wpt);
        // The database default name is returned both when no row matches and when the stored icon
        // is null or empty.
        String result = mIconName;
        Cursor tmpCursor = getDb().query(DbWaypoint.class.getSimpleName(), new String[]{
                Columns._ID, Columns.ICON},
                Columns._ID + "==" + id, null, null, null, null);

        if (tmpCursor.getCount() != 1) {
            tmpCursor.close();
        } else {
            tmpCursor.moveToFirst();
            result = tmpCursor.getString(tmpCursor.getColumnIndex(Columns.ICON));
            // no icon stored, fall back to database default
            if (result == null || result.length() == 0) {
                result = mIconName;
            }
            tmpCursor.close();
        }
        return result;
    }

    /**
     * Get web url of unique waypoint icon or When does not have return default one
     *
     * @param wpt waypoint to check
     * @return url of icon
     */
    public String getWaypointIconUrl(Waypoint wpt) {
        // Looks up the icon name like getWaypointIcon, then turns it into a web URL through
        // Images.
        long id = getWaypointId(wpt);
        String result;
        Cursor tmpCursor = getDb().query(DbWaypoint.class.getSimpleName(), new String[]{
                Columns._ID, Columns.ICON},
                Columns._ID + "==" + id, null, null, null, null);

        if (tmpCursor.getCount() != 1) {
            // With no matching row, null is passed to Images.getDatabaseIconWebUrl instead of the
            // database default name.
            result = Images.getDatabaseIconWebUrl(null);
            tmpCursor.close();
        } else {
            tmpCursor.moveToFirst();
            String databaseIcon = tmpCursor.getString(tmpCursor.getColumnIndex(Columns.ICON));
            // no icon stored, fall back to database default
            if (databaseIcon == null || databaseIcon.length() == 0) {
                databaseIcon = mIconName;
            }
            result = Images.getDatabaseIconWebUrl(databaseIcon);
            tmpCursor.close();
        }
        return result;
    }

    /**
     * Method to update waypoint in database
     *
     * @param wpt            waypoint to update
     * @param filePathOfIcon name of custom icon
     */
    public void updateWaypoint(Waypoint wpt, String filePathOfIcon) {
        // Rewrites every writable column of the matching row; the cached count is not cleared
        // because the number of rows stays the same.
        long id = getWaypointId(wpt);
        ContentValues cv = getWaypoint(wpt, filePathOfIcon);
        getDb().update(DbWaypoint.class.getSimpleName(), cv, Columns._ID + "==" + id, null);
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    /**
     * Counts the visible ids whose database part equals dbId. Example: visible ids 300042, 300007
     * and 500001 give 2 for dbId 3.
     */
    public static int getWaypointsVisible(int dbId) {
        int counter = 0;
        for (int i = 0, size = mVisibleWaypoints.size(); i < size; i++) {
            long l = mVisibleWaypoints.get(i);
            if (DbWaypoint.getWaypointDbId(l) == dbId) {
                counter++;
            }
        }
        return counter;
    }

    public static int getWaypointsTotal(int dbId) {
        // The count is cached per database id; clearCounts removes an entry so the next call
        // queries the table again.
        Integer count = mDbTotal.get(dbId);
        if (count == null) {
            // Opens the database for dbId, counts its rows through a cursor over _ID and closes
            // the database again afterwards.
            DbWaypoint dbWpt = A.getDbGeoData().getDbWaypoint(dbId);
            Cursor cursor = dbWpt.getDb().query(DbWaypoint.class.getSimpleName(),
                    new String[]{Columns._ID}, null, null, null, null, null);
            count = cursor.getCount();
            cursor.close();
            dbWpt.closeDb();
            mDbTotal.put(dbId, count);
        }
        return count;
    }

    public static void clearAllVisiblesForDb(int dbId) {
        // Walks backwards so removing an element does not shift the indices still to be visited.
        for (int i = mVisibleWaypoints.size() - 1; i >= 0; i--) {
            long l = mVisibleWaypoints.get(i);
            if (DbWaypoint.getWaypointDbId(l) == dbId) {
                mVisibleWaypoints.remove(i);
            }
        }
    }

    public static void clearCounts(int dbId) {
        mDbTotal.remove(dbId);
    }

    public static boolean isWaypointVisible(long pointId) {
        // Linear search over the list, with the long boxed to Long for the equals check.
        return mVisibleWaypoints.contains(pointId);
    }

    public static void setWaypointVisible(long pointId, boolean value) {
        // Boxing to Long makes this remove by value, the first matching entry, not by index.
        // Removing before adding means repeated calls with true do not add a second copy, as long
        // as the list held at most one copy before.
        mVisibleWaypoints.remove(new Long(pointId));
        if (value) {
            mVisibleWaypoints.add(pointId);
        }
    }

    /**
     * Writes each visible id as an 8-byte big-endian long, so the file holds 8 bytes per id in
     * list order. Any exception is caught and nothing is reported.
     */
    public static void saveVisibles() {
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            for (int i = 0, size = mVisibleWaypoints.size(); i < size; i++) {
                dos.writeLong(mVisibleWaypoints.get(i));
            }

            FileSystem.saveBytesInstant(FileSystem.ROOT + "data/" + VISIBLE_FILE,
                    baos.toByteArray(), false);
        } catch (Exception e) {
        } finally {
            Utils.closeStream(baos);
            Utils.closeStream(dos);
        }
    }

    /**
     * Data that is null or empty leaves the list unchanged. Ids read from the file are appended to
     * the current list, not swapped in for it.
     */
    public static void loadVisibles() {
        byte[] data = FileSystem.loadBytes(new File(FileSystem.ROOT + "data/" + VISIBLE_FILE));
        if (data != null && data.length > 0) {
            ByteArrayInputStream bais = null;
            DataInputStream dis = null;
            try {
                bais = new ByteArrayInputStream(data);
                dis = new DataInputStream(bais);

                // reads until end of data ends the loop with an exception
                while (true) {
                    // DataInputStream throws EOFException when fewer than 8 bytes remain; the
                    // catch block ends the loop there, and a trailing partial record is dropped.
                    long l = dis.readLong();
                    mVisibleWaypoints.add(l);
                }
            } catch (Exception e) {
            } finally {
                Utils.closeStream(bais);
                Utils.closeStream(dis);
            }
        }
    }

    public static void loadPoint(DbWaypoint db, long wptId) {
        // Finds or creates this database's map layer before adding the point to it.
        loadPoint(db, wptId, getPointMapItem(db));
    }

    public static void loadPoint(DbWaypoint db, long wptId, PointMapItem pmi) {
        // Loads only name, location and styles through getWaypointSimple, then marks the id
        // visible so later calls to getDbPointMapItem include it.
        pmi.addWaypoint(db.getWaypointSimple(wptId));
        setWaypointVisible(wptId, true);
    }

    public static void unloadPoint(DbWaypoint db, long wptId) {
        unloadPoint(db, wptId, getPointMapItem(db));
    }

    public static void unloadPoint(DbWaypoint db, long wptId, PointMapItem pmi) {
        // Reverses loadPoint: removes the point from the layer and from the visible list, then
        // calls UtilsGeoData.disableGuide with the same id.
        pmi.removeWaypoint(wptId);
        setWaypointVisible(wptId, false);
        UtilsGeoData.disableGuide(wptId);
    }

    private static PointMapItem getPointMapItem(DbWaypoint db) {
        // Map layers are keyed by database name, so two databases with the same name share one
        // layer.
        PointMapItem pmi = (PointMapItem) A.getMapItemManager().getItem(
                db.getName());
        if (pmi == null) {
            // A missing layer is created with the database icon and registered under the database
            // name, so later calls find the same layer.
            pmi = new PointMapItem(db.getIcon());
            A.getMapItemManager().addItem(db.getName(), pmi, 2);
        }
        return pmi;
    }

    /**
     * Database table column names
     */
    public static class Columns implements BaseColumns {
        /**
         * Column names used by create() and by every query; _ID comes from BaseColumns and holds
         * the row id that forms the lower part of app-wide ids.
         */
        public static final String NAME = "name";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String ALTITUDE = "altitude";
        public static final String CREATED_TIME = "created_time";
        public static final String SPEED = "speed";
        public static final String BEARING = "bearing";
        public static final String ACCURACY = "accuracy";
        public static final String DESCRIPTION = "description";
        /**
         * The three blob-related columns hold byte arrays produced by the converDataToByte methods
         * and read back by the matching convertByteToData methods.
         */
        public static final String WAYPOINT_EXTRA_DATA = "waypoint_extra_data";
        public static final String ADDITIONAL_DATA_TYPE = "additional_data_type";
        public static final String ADDITIONAL_DATA = "additional_data";
        public static final String ICON = "icon";
        /**
         * Declared in the table schema but never read or written by any method in this class.
         */
        public static final String VISIBLE = "visible";
    }
}
