package app.db2;

import android.database.Cursor;

/**
 * Column indexes of a waypoint-row cursor (WaypointTable.lightColumns), looked up once per cursor
 * and passed, with the location ColumnIndexes, to the point row reader.
 */
public final class PointColumnIndexes {

    /** Index of the row id column "_id", -1 when the cursor lacks it. */
    public final int id;

    public PointColumnIndexes(Cursor cursor) {
        id = cursor.getColumnIndex("_id");
    }
}
