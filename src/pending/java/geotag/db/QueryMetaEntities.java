/*
 * Runs one SQL query on the connection it is invoked with and maps each result row to a media
 * metadata record. Parameters are positional: four coordinate values fill slots 1 to 8, the string
 * arguments follow from 9, and the two nullable limits come after those. stringArgCount must equal
 * the size of stringArgs, or the limit bindings land on the wrong slots. The statement is closed
 * once on both the success and the failure path.
 */
package geotag.db;

import com.dradenia.android.library.geotaggedMedia.data.local.model.GeotaggedMediaMetaEntity;
import com.dradenia.android.library.geotaggedMedia.data.local.model.TypeEntity;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class QueryMetaEntities implements Function1 {
    public final String sql;
    public final double x1;
    public final double y1;
    public final double x2;
    public final double y2;
    public final List stringArgs;
    public final int stringArgCount;
    public final Long lowerLimit;
    public final Long upperLimit;

    /**
     * Argument order: sql, x1, y1, x2, y2, string arguments, their count, lower limit, upper
     * limit.
     */
    public QueryMetaEntities(String str, double d, double d2, double d3, double d4, List list, int i, Long l, Long l2, TypeEntityParser typeEntityParser) {
        this.sql = str;
        this.x1 = d;
        this.y1 = d2;
        this.x2 = d3;
        this.y2 = d4;
        this.stringArgs = list;
        this.stringArgCount = i;
        this.lowerLimit = l;
        this.upperLimit = l2;
    }

    @Override
    public final Object invoke(Object obj) {
        Object obj2;
        SQLiteConnection databaseConnection = (SQLiteConnection) obj;
        SQLiteStatement databaseCursor = databaseConnection.prepare(sql);
        ArrayList arrayList;
        try {
            // Each coordinate is bound twice.
            databaseCursor.bindDouble(1, x1);
            databaseCursor.bindDouble(2, y1);
            // Slots 1 to 8 receive x1, y1, x1, y1, x2, y2, x2, y2 in that order.
            databaseCursor.bindDouble(3, x1);
            databaseCursor.bindDouble(4, y1);
            databaseCursor.bindDouble(5, x2);
            databaseCursor.bindDouble(6, y2);
            databaseCursor.bindDouble(7, x2);
            databaseCursor.bindDouble(8, y2);
            Iterator it = stringArgs.iterator();
            // String arguments start at slot 9; two of them take 9 and 10.
            int i = 9;
            while (it.hasNext()) {
                databaseCursor.bindText(i, (String) it.next());
                i++;
            }
            // The nullable limits follow the string arguments, each bound twice.
            Long lower = lowerLimit;
            // With stringArgCount 2 the lower limit takes slots 11 and 12 and the upper limit 13
            // and 14; a null limit binds SQL NULL in both of its slots.
            int i2 = stringArgCount + 9;
            if (lower == null) {
                databaseCursor.bindNull(i2);
            } else {
                databaseCursor.bindLong(i2, lower);
            }
            int i3 = stringArgCount + 10;
            if (lower == null) {
                databaseCursor.bindNull(i3);
            } else {
                databaseCursor.bindLong(i3, lower);
            }
            Long upper = upperLimit;
            int i4 = stringArgCount + 11;
            if (upper == null) {
                databaseCursor.bindNull(i4);
            } else {
                databaseCursor.bindLong(i4, upper);
            }
            int i5 = stringArgCount + 12;
            if (upper == null) {
                databaseCursor.bindNull(i5);
            } else {
                databaseCursor.bindLong(i5, upper);
            }
            arrayList = new ArrayList();
            while (databaseCursor.step()) {
                long long1 = databaseCursor.getLong(0);
                String str = databaseCursor.isNull(1) ? null : databaseCursor.getText(1);
                String str2 = databaseCursor.isNull(2) ? null : databaseCursor.getText(2);
                String str3 = databaseCursor.isNull(3) ? null : databaseCursor.getText(3);
                // Column 4 is read without a null check and passed to MediaType.fromString to get
                // the TypeEntity.
                String k0 = databaseCursor.getText(4);
                TypeEntity a = MediaType.fromString(k0);
                // Columns 5 and 6 become nullable Longs and columns 7 to 10 nullable Doubles, each
                // null when the column is NULL.
                Long valueOf = databaseCursor.isNull(5) ? null : Long.valueOf(databaseCursor.getLong(5));
                Long valueOf2 = databaseCursor.isNull(6) ? null : Long.valueOf(databaseCursor.getLong(6));
                Double valueOf3 = databaseCursor.isNull(7) ? null : Double.valueOf(databaseCursor.getDouble(7));
                Double valueOf4 = databaseCursor.isNull(8) ? null : Double.valueOf(databaseCursor.getDouble(8));
                Double valueOf5 = databaseCursor.isNull(9) ? null : Double.valueOf(databaseCursor.getDouble(9));
                if (databaseCursor.isNull(10)) {
                    obj2 = null;
                } else {
                    obj2 = Double.valueOf(databaseCursor.getDouble(10));
                }
                arrayList.add(new GeotaggedMediaMetaEntity(long1, str, str2, str3, a, valueOf, valueOf2, valueOf3, valueOf4, valueOf5, (Double) obj2));
            }
        } catch (Throwable th) {
            databaseCursor.close();
            throw th;
        }
        databaseCursor.close();
        return arrayList;
    }
}
