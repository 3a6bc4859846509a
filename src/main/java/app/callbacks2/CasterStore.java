package app.callbacks2;

import app.map.util.GeoHelper;

import queries.QueryFactory;

import androidx.room.RoomDatabase;

public final class CasterStore {
    public final GeoHelper converters = new GeoHelper(7);
    public final RoomDatabase database;
    public final QueryFactory queries;

    public CasterStore(RoomDatabase database) {
        super();
        // database is set before this is passed to QueryFactory, so it is already assigned there.
        this.database = database;
        this.queries = new QueryFactory(this, 7);
    }

    /** Inserts a new caster row (blocking, in a write transaction). */
    public final void insertCaster(ntrip.entity.CasterEntity entity) {
        androidx.room.util.DBUtil.performBlocking(this.database, false, true, connection -> {
            this.queries.insert(connection, entity);
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Rewrites every column of the caster row named originalName (blocking, in a write
     * transaction); name may differ from originalName to rename the caster.
     */
    public final void updateCaster(String name, com.dradenia.android.library.ntrip.service.model.Protocol protocol, String hostName, int port, com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr mountPoint, String username, String password, String originalName) {
        androidx.room.util.DBUtil.performBlocking(this.database, false, true, new CasterUpdate(name, this, protocol, hostName, port, mountPoint, username, password, originalName));
    }
}
