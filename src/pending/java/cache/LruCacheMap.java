package cache;

import app.handlers.CacheEntry;
import app.handlers.Releasable;

import collections.SizeLimitedMap;

import java.util.Map;

public final class LruCacheMap extends SizeLimitedMap {

    public LruCacheMap(int maxSize) {
        super(maxSize);
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        // Evicts only once size exceeds maxSize, so maxSize entries stay; null values are evicted
        // without release.
        if (size() <= maxSize) {
            return false;
        }
        Releasable value = (CacheEntry) entry.getValue();
        if (value != null) {
            // release the evicted entry
            value.release();
        }
        return true;
    }
}
