package app.sqlite.util;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

/**
 * Column lookups on a prepared statement's result, by column name.
 */
public final class StatementColumns {

    private StatementColumns() {
    }

    /**
     * The index of the result column [name]; throws IllegalArgumentException when the result has
     * no such column (a query that no longer matches its table).
     */
    public static int indexOf(SQLiteStatement statement, String name) {
        return SQLiteStatementUtil.getColumnIndexOrThrow(statement, name);
    }
}
