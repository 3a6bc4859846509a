package spatial;

import android.database.SQLException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * An opened spatialite database (a JDBC connection with mod_spatialite loaded, made by
 * AppHelpers.openSpatialiteDatabase): the offline address database read by OfflineGeocoder and
 * the POI database read by Directories.
 * <p>
 * Row callbacks get the {@link ResultSet} already moved to their row; result handlers get the
 * fresh ResultSet and move it themselves (for example ResultLambda kind 4 reads only the first
 * row). Statement and result set are closed when the call returns. A failing statement is
 * reported as the unchecked {@link SQLException} with the JDBC error as its cause.
 */
public class SpatialDatabase {

    /** The JDBC connection every query runs on. */
    public final Connection connection;

    public SpatialDatabase(Connection connection) {
        this.connection = connection;
    }

    /**
     * Runs sql with args bound in order (null or empty for none) and returns what handler makes
     * of the whole result set.
     */
    public <T> T query(String sql, Object[] args, Function1<? super ResultSet, ? extends T> handler) {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    statement.setObject(i + 1, args[i]);
                }
            }
            try (ResultSet resultSet = statement.executeQuery()) {
                return handler.invoke(resultSet);
            }
        } catch (java.sql.SQLException e) {
            throw new SQLException("Query failed: " + sql, e);
        }
    }

    /**
     * Same as {@link #query(String, Object[], Function1)}; callers pass a handler that reads the
     * first row (or returns null when there is none).
     */
    public <T> T queryFirst(String sql, Object[] args, Function1<? super ResultSet, ? extends T> handler) {
        return query(sql, args, handler);
    }

    /**
     * Calls rowCallback once for every row of sql, in order.
     */
    public void query(String sql, Function1<? super ResultSet, ?> rowCallback) {
        executeQuery(sql, rowCallback);
    }

    /**
     * Calls rowCallback once for every row of sql, in order.
     */
    public void executeQuery(String sql, Function1<? super ResultSet, ?> rowCallback) {
        try (Statement statement = connection.createStatement();
             ResultSet resultSet = statement.executeQuery(sql)) {
            while (resultSet.next()) {
                rowCallback.invoke(resultSet);
            }
        } catch (java.sql.SQLException e) {
            throw new SQLException("Query failed: " + sql, e);
        }
    }

    /**
     * Maps every row of sql with rowMapper. Rows the mapper gives null for (the readers return
     * null for a row they could not read, after logging it) are left out.
     */
    public <T> List<T> queryList(String sql, Function1<? super ResultSet, ? extends T> rowMapper) {
        ArrayList<T> rows = new ArrayList<>();
        executeQuery(sql, resultSet -> {
            T row = rowMapper.invoke(resultSet);
            if (row != null) {
                rows.add(row);
            }
            return null;
        });
        return rows;
    }

    /**
     * Closes the connection (AddressLookup drops its cached geocoder this way before opening
     * another database or after a failed search). Closing a closed connection does nothing.
     */
    public void close() {
        try {
            connection.close();
        } catch (java.sql.SQLException e) {
            throw new SQLException("Closing the database failed", e);
        }
    }

    /**
     * The database file: the path of the connection's JDBC URL, which AppHelpers.openSpatialiteDatabase
     * builds as "jdbc:sqlite:" plus the file's absolute path. Null when the URL can't be read or is not
     * a SQLite file URL (e.g. an in-memory database).
     */
    public java.io.File getFile() {
        try {
            String url = connection.getMetaData().getURL();
            String prefix = "jdbc:sqlite:";
            return url != null && url.startsWith(prefix) && !url.contains(":memory:")
                    ? new java.io.File(url.substring(prefix.length())) : null;
        } catch (java.sql.SQLException e) {
            return null;
        }
    }
}
