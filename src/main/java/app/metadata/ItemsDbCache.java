package app.metadata;

/**
 * Base of the caches a points or tracks database keeps beside its table (item counts per folder,
 * ids of the visible items): holds the database whose items they describe.
 */
public abstract class ItemsDbCache {

    /** The database (a BaseItemsDatabase) whose items are cached. */
    public final Object a;

    protected ItemsDbCache(Object database) {
        this.a = database;
    }
}
