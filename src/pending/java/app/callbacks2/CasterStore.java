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
}
