package app.callbacks2;

import app.map.util.GeoHelper;

import queries.QueryFactory;

import androidx.room.RoomDatabase;

public final class MountPointStore {
    public final GeoHelper converters = new GeoHelper(7);
    public final RoomDatabase database;
    public final QueryFactory queries;

    public MountPointStore(RoomDatabase database) {
        super();
        // Assigned before QueryFactory receives this, so database is already set when the factory
        // gets the store.
        this.database = database;
        this.queries = new QueryFactory(this, 8);
    }

    /**
     * The saved mount points of the caster named casterName, read again whenever the mount_point
     * table changes (ActionDispatcher kind 2 runs the SELECT).
     */
    public final kotlinx.coroutines.flow.Flow observeMountPoints(String casterName) {
        return androidx.room.coroutines.FlowUtil.createFlow(this.database, false, new String[]{"mount_point"}, new ActionDispatcher(2, casterName, null));
    }
}
