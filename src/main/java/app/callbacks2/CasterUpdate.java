/*
 * Rewrites one row of the caster table, selected by its previous name, as a Kotlin Function1 that
 * CasterStore.updateCaster hands to a blocking write transaction along with a SQLiteConnection.
 * The constructor captures all values in final fields, and invoke binds them in the order of the
 * UPDATE's placeholders. The mount point is stored as JSON text or NULL, and the authorization
 * flag is derived from the credentials rather than passed in.
 */
package app.callbacks2;

import com.dradenia.android.library.ntrip.service.model.Protocol;
import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr;

import app.map.util.GeoHelper;

import kotlin.Unit;

import app.json.JsonFactory;

import kotlin.jvm.functions.Function1;

public final class CasterUpdate implements Function1 {
    public final String name;
    public final CasterStore store;
    public final Protocol protocol;
    public final String hostName;
    public final int port;
    public final MountPointStr mountPoint;
    public final String username;
    public final String password;
    /**
     * Matched by the WHERE clause, so name may differ from it to rename the caster; if no row has
     * this name, the UPDATE changes nothing and raises no error.
     */
    public final String originalName;

    public CasterUpdate(String name, CasterStore store, Protocol protocol, String hostName, int port, MountPointStr mountPoint, String username, String password, String originalName) {
        super();
        this.name = name;
        this.store = store;
        this.protocol = protocol;
        this.hostName = hostName;
        this.port = port;
        this.mountPoint = mountPoint;
        this.username = username;
        this.password = password;
        this.originalName = originalName;
    }

    @Override
    public final Object invoke(Object o) {
        try {
            String name = this.name;
            CasterStore store = this.store;
            Protocol protocol = this.protocol;
            String hostName = this.hostName;
            int port = this.port;
            String username = this.username;
            String password = this.password;
            String originalName = this.originalName;
            androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) o;
            // Placeholders are numbered from 1 in SQL order; the bind calls below must keep that
            // order, with the old name last at position 9.
            androidx.sqlite.SQLiteStatement statement = connection.prepare("UPDATE caster SET name = ?, protocol = ?, host_name = ?, port = ?, mount_point = ?, authorization_required = ?, username = ?, password = ? WHERE name = ?");

            try {
                statement.bindText(1, name);
                GeoHelper converters = store.converters;
                // Written as the enum constant's name(), so protocol must not be null; the read
                // side parses this text back.
                statement.bindText(2, protocol.name());
                statement.bindText(3, hostName);
                statement.bindLong(4, (long) port);
                MountPointStr mountPoint = this.mountPoint;
                String mountPointJson;
                if (mountPoint != null) {
                    // Serializes the mount point to JSON through an adapter for MountPointStr; a
                    // null mount point skips this step and becomes SQL NULL below.
                    mountPointJson = JsonFactory.create(new Object[0], null, 6).adapter(MountPointStr.class, com.squareup.moshi.internal.Util.NO_ANNOTATIONS, null).toJson(mountPoint);
                } else {
                    mountPointJson = null;
                }

                if (mountPointJson == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, mountPointJson);
                }

                // As on insert: required when a user name or password is set.
                statement.bindLong(6, !kotlin.text.StringsKt.isBlank(username) || !kotlin.text.StringsKt.isBlank(password) ? 1L : 0L);
                // Credentials are stored as given, after the flag above has been computed from
                // them: username "" with password "pw" gives flag 1, while both blank give 0.
                statement.bindText(7, username);
                statement.bindText(8, password);
                statement.bindText(9, originalName);
                // One step() runs the UPDATE; the finally closes the statement whether or not the
                // step succeeded.
                statement.step();
            } finally {
                statement.close();
            }

            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Generic unchecked-cast trick: checked exceptions leave invoke unwrapped even though invoke
     * declares none.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
