package app.tiles.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.geo.GeoRect;

import java.util.ArrayList;

/**
 * Geographic bounds of the tiles stored for each zoom of a tile database (table "tiles", with the
 * tile coordinates and the zoom in the given columns). For every given zoom that holds tiles,
 * {@link #levels} gets the zoom and {@link #bounds} at the same index the box of its tile range,
 * turned into coordinates by {@link #getTileBounds}. Subclasses call {@link #load()} once their own
 * fields are set.
 */
public abstract class ZoomResult {
    public final SQLiteDatabase database;
    public final String xColumn;
    public final String yColumn;
    public final String zoomColumn;
    /** Zooms to look at, as stored in the database. */
    public final int[] requestedZooms;
    /** The zooms that hold tiles, as stored in the database. */
    public int[] levels = new int[0];
    /** Same array as {@link #levels}. */
    public int[] zooms = levels;
    /** Bounds of the tiles of each zoom of {@link #levels}. */
    public GeoRect[] bounds = new GeoRect[0];

    public ZoomResult(SQLiteDatabase database, String xColumn, String yColumn, String zoomColumn, int[] zooms) {
        this.database = database;
        this.xColumn = xColumn;
        this.yColumn = yColumn;
        this.zoomColumn = zoomColumn;
        this.requestedZooms = zooms;
    }

    /** Box of the tiles from column x1 to x2 and row y1 to y2 of stored zoom [zoom]. */
    public abstract GeoRect getTileBounds(int zoom, int x1, int x2, int y1, int y2);

    /** Reads the tile range of every requested zoom and fills {@link #levels} and {@link #bounds}. */
    protected final void load() {
        ArrayList<Integer> found = new ArrayList<>();
        ArrayList<GeoRect> rects = new ArrayList<>();
        String sql = "SELECT MIN(" + xColumn + "), MAX(" + xColumn + "), MIN(" + yColumn + "), MAX(" + yColumn
                + ") FROM tiles WHERE " + zoomColumn + " = ?";
        for (int zoom : requestedZooms) {
            try (Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(zoom)})) {
                // MIN of no rows is NULL: a zoom without tiles is left out
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    found.add(zoom);
                    rects.add(getTileBounds(zoom, cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3)));
                }
            }
        }
        int[] levels = new int[found.size()];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = found.get(i);
        }
        this.levels = levels;
        this.zooms = levels;
        this.bounds = rects.toArray(new GeoRect[0]);
    }
}
