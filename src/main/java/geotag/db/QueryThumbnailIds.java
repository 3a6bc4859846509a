/*
 * Runs one SQL statement on the connection it is invoked with, binding the id list as 64-bit
 * integers to positional parameters. The row-reading mode returns a list with one record per
 * result row, and every other mode steps once and returns Unit. Both paths close the statement in
 * a finally block, so it is released even when binding, stepping or reading throws.
 */
package geotag.db;

import com.dradenia.android.library.geotaggedMedia.data.local.model.GeotaggedMediaIdThumbnail;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Binds the ids as arguments 1..n; mode 0 reads id and thumbnail rows, other modes only run the statement.
public final class QueryThumbnailIds implements Function1 {
    public final int mode;
    public final String sql;
    public final List list;

    /**
     * Argument order is sql, ids, mode; only mode 0 reads rows.
     */
    public QueryThumbnailIds(String str, List list, int i) {
        this.mode = i;
        this.sql = str;
        this.list = list;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        List list = this.list;
        String sql = this.sql;
        SQLiteConnection connection = (SQLiteConnection) obj;
        switch (mode) {
            case 0:
                SQLiteStatement statement = connection.prepare(sql);
                try {
                    Iterator it = list.iterator();
                    int i2 = 1;
                    while (it.hasNext()) {
                        // Parameters are 1-based: ids [7, 9] bind 7 to ?1 and 9 to ?2; each
                        // element must be a Number or the cast throws.
                        statement.bindLong(i2, ((Number) it.next()).longValue());
                        i2++;
                    }
                    ArrayList list2 = new ArrayList();
                    while (statement.step()) {
                        long long1 = statement.getLong(0);
                        // A NULL column 1 yields a null thumbnail instead of a blob read.
                        byte[] blob = statement.isNull(1) ? null : statement.getBlob(1);
                        list2.add(new GeotaggedMediaIdThumbnail(long1, blob));
                    }
                    return list2;
                } finally {
                    statement.close();
                }
            default:
                SQLiteStatement statement2 = connection.prepare(sql);
                try {
                    Iterator it2 = list.iterator();
                    int i3 = 1;
                    while (it2.hasNext()) {
                        statement2.bindLong(i3, ((Number) it2.next()).longValue());
                        i3++;
                    }
                    // Only a single step runs; any result rows are left unread.
                    statement2.step();
                    return Unit.INSTANCE;
                } finally {
                    statement2.close();
                }
        }
    }
}
