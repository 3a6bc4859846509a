/*
 * Groups an observable store, an LruCacheMap and one class-wide logger, and declares no behaviour
 * of its own.
 */
package cache;

import java.util.logging.Logger;

import org.mapsforge.map.model.common.Observable;

public final class CacheManager {

    public Observable store;
    public LruCacheMap cache;

    public static final Logger log = Logger.getLogger(CacheManager.class.getName());
}
