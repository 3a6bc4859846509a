package app.holder;

import android.content.Context;

import app.measurement.ContextCache;

/**
 * Process-wide holder of a lazily created {@link ContextCache}, bound to the
 * application context when one is available.
 */
public final class CacheHolder {

    public static final CacheHolder INSTANCE = new CacheHolder();

    public ContextCache cache = null;

    /**
     * Creates the cache on the first call and returns that same instance afterwards. Locking on
     * INSTANCE keeps two threads from each building a cache.
     */
    public static ContextCache getOrCreate(Context context) {
        synchronized (INSTANCE) {
            ContextCache result = INSTANCE.cache;
            if (result == null) {
                Context appContext = context.getApplicationContext();
                // Uses the passed context itself when getApplicationContext() returns null.
                if (appContext == null) {
                    appContext = context;
                }
                result = new ContextCache(appContext);
                INSTANCE.cache = result;
            }
            return result;
        }
    }
}
