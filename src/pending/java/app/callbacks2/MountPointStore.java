package app.callbacks2;

import app.maps.MapFeatures;

import queries.QueryFactory;

import androidx.room.RoomDatabase;

public final class MountPointStore {
    public final MapFeatures converters = new MapFeatures(7);
    public final RoomDatabase database;
    public final QueryFactory queries;

    public MountPointStore(RoomDatabase database) {
        super();
        // Assigned before QueryFactory receives this, so database is already set when the factory
        // gets the store.
        this.database = database;
        this.queries = new QueryFactory(this, 8);
    }
}
