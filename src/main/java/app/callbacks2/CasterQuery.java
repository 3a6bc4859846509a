/*
 * Reads rows of the caster table through a Room SQLiteConnection and turns each row into a
 * CasterEntity, acting as a Kotlin Function1 whose single argument is that connection. The kind
 * field picks the query: kind 0 returns every row as an ArrayList, and every other kind reads one
 * row and fails if the table is empty. Each column is looked up by name and then converted:
 * protocol text through GeoHelper.parseProtocol, mount point text through
 * AppDelegate.parseMountPoint, and the authorization flag from an integer. The prepared statement
 * is closed in a finally block on every path, and any throwable leaves invoke unchanged.
 */
package app.callbacks2;

import com.dradenia.android.library.ntrip.service.model.Protocol;
import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr;

import app.map.util.AppDelegate;
import app.map.util.GeoHelper;

import java.util.ArrayList;

import ntrip.entity.CasterEntity;

import kotlin.jvm.functions.Function1;

/**
 * Both fields are final and set once in the constructor, so one instance can be invoked
 * repeatedly, and each call prepares and closes its own statement.
 */
public final class CasterQuery implements Function1 {
    /**
     * Only 0 gets its own branch; 1 and every other value, including negatives, run the same
     * single-row read.
     */
    public final int kind;
    /**
     * Owning store, passed in at construction; each row-mapping step reads its converters field.
     */
    public final CasterStore store;

    public CasterQuery(CasterStore store, int kind) {
        super();
        this.kind = kind;
        this.store = store;
    }

    /**
     * The argument must be a SQLiteConnection; any other type fails the cast with a
     * ClassCastException, which the catch passes on as is.
     */
    @Override
    public final Object invoke(Object o) {
        try {
            int kind = this.kind;
            CasterStore store = this.store;
            switch (kind) {
                // Full scan: every row becomes one CasterEntity in result order, and an empty
                // table yields an empty list rather than an error.
                case 0: {
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) o;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT * FROM caster");
                    ArrayList<CasterEntity> list;
                    try {
                        // Column positions are resolved once before stepping, so the loop only
                        // does index reads; a renamed or missing column makes
                        // getColumnIndexOrThrow throw before any row is read, and the finally
                        // still closes the statement.
                        int nameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                        int protocolIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "protocol");
                        int hostNameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "host_name");
                        int portIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "port");
                        int mountPointIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mount_point");
                        int authorizationIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "authorization_required");
                        int usernameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "username");
                        int passwordIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "password");
                        list = new ArrayList<>();

                        // step() advances one row per call and returns false after the last row,
                        // which ends the loop.
                        while (statement.step()) {
                            String name = statement.getText(nameIndex);
                            String protocolName = statement.getText(protocolIndex);
                            GeoHelper converters = store.converters;
                            // Protocol is stored as text, and the update path writes the enum
                            // constant's name(), so it is converted back here before the entity is
                            // built.
                            Protocol protocol = GeoHelper.parseProtocol(protocolName);
                            String hostName = statement.getText(hostNameIndex);
                            // Port is read as a long and narrowed to int: a stored 8080 comes back
                            // as 8080, while a value outside the int range would wrap.
                            int port = (int) statement.getLong(portIndex);
                            // The mount point column holds text, such as the JSON the update path
                            // writes, which AppDelegate.parseMountPoint turns back into a
                            // MountPointStr.
                            MountPointStr mountPoint = AppDelegate.parseMountPoint(statement.getText(mountPointIndex));
                            // SQLite has no boolean type, so any nonzero integer reads as true:
                            // both 1 and 2 mean authorization is required, and 0 means it is not.
                            boolean authorizationRequired = (int) statement.getLong(authorizationIndex) != 0;
                            String username = statement.getText(usernameIndex);
                            String password = statement.getText(passwordIndex);
                            list.add(new CasterEntity(name, protocol, hostName, port, mountPoint, authorizationRequired, username, password));
                        }
                    } finally {
                        // Closing in finally releases the native statement even when a column
                        // lookup or a conversion throws partway through the loop.
                        statement.close();
                    }
                    return list;
                }
                // Single-row read: LIMIT 1 returns whichever row SQLite produces first, since the
                // query has no ORDER BY.
                case 1: {
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) o;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT * FROM caster LIMIT 1");

                    try {
                        int nameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                        int protocolIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "protocol");
                        int hostNameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "host_name");
                        int portIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "port");
                        int mountPointIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mount_point");
                        int authorizationIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "authorization_required");
                        int usernameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "username");
                        int passwordIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "password");
                        // An empty table is an error here, not null: the caller gets either a
                        // non-null CasterEntity or an IllegalStateException.
                        if (!statement.step()) {
                            throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.dradenia.android.library.ntrip.database.entity.CasterEntity'.");
                        }

                        String name = statement.getText(nameIndex);
                        String protocolName = statement.getText(protocolIndex);
                        GeoHelper converters = store.converters;
                        Protocol protocol = GeoHelper.parseProtocol(protocolName);
                        String hostName = statement.getText(hostNameIndex);
                        int port = (int) statement.getLong(portIndex);
                        MountPointStr mountPoint = AppDelegate.parseMountPoint(statement.getText(mountPointIndex));
                        boolean authorizationRequired = (int) statement.getLong(authorizationIndex) != 0;
                        String username = statement.getText(usernameIndex);
                        String password = statement.getText(passwordIndex);
                        // Returning inside try still runs the finally, so the statement is closed
                        // after the entity has been built.
                        return new CasterEntity(name, protocol, hostName, port, mountPoint, authorizationRequired, username, password);
                    } finally {
                        statement.close();
                    }
                }
                // Same code as kind 1, so any kind other than 0 and 1 behaves exactly like kind 1.
                default: {
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) o;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT * FROM caster LIMIT 1");

                    try {
                        int nameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                        int protocolIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "protocol");
                        int hostNameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "host_name");
                        int portIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "port");
                        int mountPointIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mount_point");
                        int authorizationIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "authorization_required");
                        int usernameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "username");
                        int passwordIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "password");
                        if (!statement.step()) {
                            throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.dradenia.android.library.ntrip.database.entity.CasterEntity'.");
                        }

                        String name = statement.getText(nameIndex);
                        String protocolName = statement.getText(protocolIndex);
                        GeoHelper converters = store.converters;
                        Protocol protocol = GeoHelper.parseProtocol(protocolName);
                        String hostName = statement.getText(hostNameIndex);
                        int port = (int) statement.getLong(portIndex);
                        MountPointStr mountPoint = AppDelegate.parseMountPoint(statement.getText(mountPointIndex));
                        boolean authorizationRequired = (int) statement.getLong(authorizationIndex) != 0;
                        String username = statement.getText(usernameIndex);
                        String password = statement.getText(passwordIndex);
                        return new CasterEntity(name, protocol, hostName, port, mountPoint, authorizationRequired, username, password);
                    } finally {
                        statement.close();
                    }
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns normally; the outer throw is never reached but lets the catch
            // end without a return value.
            throw rethrow(thrown);
        }
    }

    /**
     * Generic unchecked-cast trick: T is inferred as RuntimeException at the call site, so a
     * checked exception propagates from invoke without being wrapped or declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
