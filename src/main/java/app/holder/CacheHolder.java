/*
 * Caches one PackageManagerWrapper for the process: the first getOrCreate builds it and later
 * calls return it, ignoring their context.
 */
package app.holder;

import android.content.Context;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;

/**
 * Process-wide holder of a lazily created {@link PackageManagerWrapper}, bound to the
 * application context when one is available.
 */
public final class CacheHolder {

    public static final CacheHolder INSTANCE = new CacheHolder();

    public PackageManagerWrapper cache = null;

    public static PackageManagerWrapper getOrCreate(Context context) {
        // Locking on the singleton makes concurrent first calls build only one wrapper.
        synchronized (INSTANCE) {
            PackageManagerWrapper result = INSTANCE.cache;
            if (result == null) {
                // Prefers the application context, so the long-lived cache is bound to it; falls
                // back to the given context when that is null.
                Context appContext = context.getApplicationContext();
                if (appContext == null) {
                    appContext = context;
                }
                result = new PackageManagerWrapper(appContext);
                INSTANCE.cache = result;
            }
            return result;
        }
    }
}
