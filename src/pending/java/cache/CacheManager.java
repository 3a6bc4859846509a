package cache;

import java.util.logging.Logger;

import storage.CacheStore;

public final class CacheManager {

    public CacheStore store;
    /**
     * Evicted entries are released by LruCacheMap before removal.
     */
    public LruCacheMap cache;

    public static final Logger log = Logger.getLogger(CacheManager.class.getName());
}
