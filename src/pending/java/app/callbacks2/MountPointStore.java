package app.callbacks2;

import app.maps.MapFeatures;

import queries.QueryFactory;

import app.util13.u_2;

public final class MountPointStore {
    public final MapFeatures converters = new MapFeatures(7);
    public final u_2 database;
    public final QueryFactory queries;

    public MountPointStore(u_2 database) {
        super();
        // Assigned before QueryFactory receives this, so database is already set when the factory
        // gets the store.
        this.database = database;
        this.queries = new QueryFactory(this, 8);
    }
}
