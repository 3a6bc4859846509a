package app.callbacks2;

import app.map.util.GeoHelper;

import queries.QueryFactory;

import app.util13.u_2;

public final class CasterStore {
    public final GeoHelper converters = new GeoHelper(7);
    public final u_2 database;
    public final QueryFactory queries;

    public CasterStore(u_2 database) {
        super();
        // database is set before this is passed to QueryFactory, so it is already assigned there.
        this.database = database;
        this.queries = new QueryFactory(this, 7);
    }
}
