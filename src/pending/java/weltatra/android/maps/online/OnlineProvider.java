/*
 * Base for online tile sources: it holds a provider's metadata and URL template, precomputes
 * per-zoom map sizes, builds tile download requests and caches tiles in a SQLite file per provider
 * and mode. getTile wraps x across the map width and fills the template through the subclass's
 * getCoordinatePart, optionally pairing it with a second provider's URL as background. Tiles are
 * read and written through lazily opened read and write connections. getUniqueDatabase closes both
 * and hands out a separate connection, which isLocked reports while it stays open. Subclasses
 * decide how a zoom maps to the URL and cache zoom values.
 */
package weltatra.android.maps.online;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.location.Location;

import weltatra.android.R;
import weltatra.android.maps.utils.IMapDbHandler;
import weltatra.android.maps.utils.SqLiteCache;
import weltatra.android.settings.Loc;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;
import weltatra.android.utils.geometry.Point2D;

/**
 * Online provider class. Each instance of this class handles tiles of maps from a particular website.
 */
public abstract class OnlineProvider implements IMapDbHandler {

    private static final String TAG = "OnlineProvider";

    /**
     * Shared by all providers: counts failed database openings so that only every 1000th failure
     * raises a toast.
     */
    private static int mDatabaseProblem = 0;

    public static final int PROJECTION_MERCATOR_SPHERIC = 0;
    public static final int PROJECTION_MERCATOR_ELLIPSODIC = 1;

    /**
     * Switches
     */
    private boolean visible;
    /** Meta info */
    private int id;
    private String provider;
    private String providerDesc;
    private String mode;
    private int minimumZoomLevel;
    private int maximumZoomLevel;
    private int tileSize;
    /**
     * Set only here; nothing in this class changes it.
     */
    private int defaultZoomLevel = 19;
    /** Url of the provider */
    protected String mUrl;
    /** Projection you want to use */
    protected int mProjection;
    /** Database */
    private SQLiteDatabase sqlRead = null;
    private SQLiteDatabase sqlWrite = null;
    private SQLiteDatabase sqlExternal = null;
    /** Set ID of provider which wants be used as background */
    protected int backgroundProvider;

    protected double[] longitudeDegreeWidthInPixels;
    protected double[] longitudeRadianWidthInPixels;
    protected Point2D.Double[] mapCenterInPixelsAtZoom;
    protected int[] mapWidthInTilesAtZoom;


    protected OnlineProvider(int id, boolean visible, String provider, String providerDesc, String mode, int minimumZoomLevel, int maximumZoomLevel,
                             int tileSize, String url, int projection) {
        this.id = id;
        this.visible = visible;
        this.provider = provider;
        this.providerDesc = providerDesc;
        this.mode = mode;
        this.minimumZoomLevel = minimumZoomLevel;
        this.maximumZoomLevel = maximumZoomLevel;
        this.tileSize = tileSize;
        mUrl = url;
        mProjection = projection;
        backgroundProvider = -1;

        // Tables for zooms 0 to 31, indexed by zoom. The map is taken as 2^zoom pixels wide; e.g.
        // at zoom 10 that is 1024, giving 1024/360 ≈ 2.84 px per degree, centre (512, 512) and
        // 1024/256 = 4 tiles for 256-pixel tiles.
        longitudeDegreeWidthInPixels = new double[32];
        longitudeRadianWidthInPixels = new double[32];
        mapCenterInPixelsAtZoom = new Point2D.Double[32];
        mapWidthInTilesAtZoom = new int[32];

        for (int zoom = 0; zoom <= 31; ++zoom) {
            try {
                double mapWidthInPixels = Math.pow(2.0, zoom);
                longitudeDegreeWidthInPixels[zoom] = mapWidthInPixels / 360;
                longitudeRadianWidthInPixels[zoom] = mapWidthInPixels / (2 * Math.PI);
                mapCenterInPixelsAtZoom[zoom] = new Point2D.Double(mapWidthInPixels / 2, mapWidthInPixels / 2);
                // The cast truncates to whole tiles, e.g. 2^9/256 = 2.
                mapWidthInTilesAtZoom[zoom] = (int) (mapWidthInPixels / tileSize);
            } catch (Exception e) {
                Logger.e(TAG, "MapnikProvider(), e:" + e.toString());
                break;
            }
        }
    }

    protected OnlineProvider(int id, String provider, String providerDesc, String mode, int minimumZoomLevel, int maximumZoomLevel, int tileSize,
                             String url) {
        this(id, true, provider, providerDesc, mode, minimumZoomLevel, maximumZoomLevel, tileSize, url, PROJECTION_MERCATOR_SPHERIC);
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public int getId() {
        return id;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getProvider() {
        return provider;
    }

    public String getProviderStyledName() {
        // Returns the name with the description, if there is one, appended as small red HTML
        // markup.
        return provider +
                (providerDesc != null ? " <small><font color=\"red\">(" + providerDesc + ")</font></small>" : "");
    }

    public String getMode() {
        return mode;
    }

    public int getTileSize() {
        return tileSize;
    }

    public int getMinimumZoomLevel() {
        return minimumZoomLevel;
    }

    public int getMaximumZoomLevel() {
        return maximumZoomLevel;
    }

    public int getDefaultZoomLevel() {
        return defaultZoomLevel;
    }

    public void setBackground(int providerId) {
        // -1, the constructor default, means no background; any other id is looked up through the
        // online manager on every getTile call.
        backgroundProvider = providerId;
    }

    /** @return Size of the map in tiles for given zoom */
    public Point getMapSize(int referenceZoom) {
        // The map is square in tiles, so both axes use the same width.
        return new Point(mapWidthInTilesAtZoom[referenceZoom], mapWidthInTilesAtZoom[referenceZoom]);
    }

    public String[] getTile(int x, int y, int zoom) {
        // Only x is wrapped around the map. The background provider gets the same wrapped x.
        int fixedX = fixTileX(x, zoom);
        String fileUrl = getTileUrl(fixedX, y, zoom);
        // The result is a flat list of key/value pairs: one filename entry for this provider's URL
        // and, when a background is set, a second one for the background provider's URL of the
        // same tile.
        String[] data;
        if (backgroundProvider == -1)
            data = new String[] { "filename", fileUrl };
        else {
            String backgroundUrl = A.getOnlineManager().getProvider(backgroundProvider).getTileUrl(fixedX, y, zoom);
            data = new String[] { "filename", fileUrl, "filename", backgroundUrl };
        }
        return data;
    }

    public int fixTileX(int x, int zoom) {
        int numTilesWide = getMapSize(zoom).x;
        // Wraps x into 0..width-1: with 4 tiles wide, -1 gives 4 - 1 = 3, -4 gives 4 - 0 = 4 and
        // then 0 after the final modulo, and 5 gives 1.
        return ((x < 0 ? numTilesWide - Math.abs(x) % numTilesWide : x) % numTilesWide);
    }

    protected String getTileUrl(int x, int y, int zoom) {
        // Only the {c} placeholder is replaced, with whatever the subclass builds for the tile.
        return mUrl.replace("{c}", getCoordinatePart(x, y, zoom));
    }

    /**
     * @param pixelCoordinate
     *            coordinate which should be transformed into position
     * @param referenceZoom
     *            zoom level referenced in pixelCoordinate parameter
     * @return position in coordinates on WGS 84
     */
    public Location pixelToGeo(Point2D.Double pixelCoordinate, int referenceZoom) {
        return OnlineUtil.getPosition(pixelCoordinate, referenceZoom, this);
    }

    /**
     * Transform point to bitmap coordinate using this provider
     *
     * @param c
     *            geo point which we want to transform
     * @param referenceZoom
     *            zoom in which is it transformed
     * @return coordinate in pixels of bitmap in given particular zoom
     */
    public Point2D.Double geoToPixel(Location c, int referenceZoom) {
        return OnlineUtil.getBitmapCoordinate(c.getLatitude(), c.getLongitude(), referenceZoom, this);
    }

    // ===========================================================
    // DATABASE
    // ===========================================================

    private void initDatabases() {
        // Each connection is opened again only when it is missing or closed, and only once the map
        // root folder is known; otherwise it stays null.
        if ((sqlRead == null || !sqlRead.isOpen()) && FileSystem.ROOT_MAP != null) {
            sqlRead = new SqLiteCache(getDbFilePath()).getDb();
        }
        if ((sqlWrite == null || !sqlWrite.isOpen()) && FileSystem.ROOT_MAP != null) {
            sqlWrite = new SqLiteCache(getDbFilePath()).getDb();
        }
    }

    public void destroyDatabase() {
        if (sqlRead != null) {
            sqlRead.close();
            sqlRead = null;
        }

        if (sqlWrite != null) {
            sqlWrite.close();
            sqlWrite = null;
        }
    }

    private SQLiteDatabase getReadDb() {
        if (sqlRead == null)
            initDatabases();

        // A null connection is counted and still returned to the caller.
        checkDatabase(sqlRead);

        return sqlRead;
    }

    private SQLiteDatabase getWriteDb() {
        if (sqlWrite == null)
            initDatabases();

        checkDatabase(sqlWrite);

        return sqlWrite;
    }

    /** check database and supply information about problems */
    private void checkDatabase(SQLiteDatabase sql) {
        if (sql == null) {
            mDatabaseProblem++;
            // E.g. the 1000th, 2000th and later null connections each show a long toast with the
            // running count.
            if (mDatabaseProblem % 1000 == 0)
                ManagerNotify.toastLongMessage(Loc.get(R.string.problem_with_map_database_file_load_X,
                        String.valueOf(mDatabaseProblem)));
        }
    }

    /** Return database properly initialized, it must be closed !!! */
    public SQLiteDatabase getUniqueDatabase() {
        // be sure that database will be closed so there is only one instance
        // of database
        destroyDatabase();

        // now init and return fresh database
        sqlExternal = new SqLiteCache(getDbFilePath()).getDb();
        // The read and write connections were closed first, so this is the only connection this
        // class keeps open on the file until the caller closes it; the next getReadDb or
        // getWriteDb call opens its own again.
        return sqlExternal;
    }

    /** Check if unique database is locked */
    public boolean isLocked() {
        // True while the connection from getUniqueDatabase is still open; the field is never
        // cleared here, only checked for being open.
        return sqlExternal != null && sqlExternal.isOpen();
    }

    @Override
    public byte[] loadTile(int x, int y, int z) {
        // The cache stores zoom as 17 minus the provider's zoom part, e.g. part 10 is stored as 7;
        // saveTile uses the same mapping, so reads and writes agree.
        byte[] data = SqLiteCache.loadTile(getReadDb(), x, y, 17 - getZoomPart(z));
        return data;
    }

    @Override
    public boolean saveTile(int x, int y, int z, byte[] image) {
        boolean saved = SqLiteCache.saveTile(getWriteDb(), x, y, 17 - getZoomPart(z), image);

        return saved;
    }

    public String getDbFilePath() {
        // One cache file per provider and mode, e.g. provider A with mode B gives mapsOnline/A_B
        // under the map root.
        return FileSystem.ROOT_MAP + "mapsOnline/" + getProvider() + '_' + getMode();
    }

    public String getDbFilePathTemp() {
        return FileSystem.ROOT_MAP + "mapsOnline/" + getProvider() + '_' + getMode() + "_temp";
    }

    // ===========================================================
    // ABSTRACT
    // ===========================================================

    public abstract int getZoomPart(int referenceZoom);

    /** @return Part with coordinate in this Online provider */
    protected abstract String getCoordinatePart(int x, int y, int referenceZoom);

}
