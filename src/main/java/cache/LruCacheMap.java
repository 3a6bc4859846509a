/*
 * A working-set cache that evicts its eldest entry only after its size exceeds capacity, releasing
 * one reference on the evicted tile bitmap.
 */
package cache;

import org.mapsforge.core.graphics.TileBitmap;

import org.mapsforge.core.util.WorkingSetCache;

import java.util.Map;

public final class LruCacheMap extends WorkingSetCache {

    public LruCacheMap(int maxSize) {
        super(maxSize);
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        // With capacity 2, inserting a third entry gives size 3 and evicts; at size 2 nothing is
        // removed.
        if (size() <= capacity) {
            return false;
        }
        TileBitmap value = (TileBitmap) entry.getValue();
        if (value != null) {
            // release the evicted entry
            value.decrementRefCount();
        }
        return true;
    }
}
