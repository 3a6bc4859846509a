/*
 * Holds a DependencyProvider and a mutable HashMap of entries that starts empty.
 */
package cache2;

import android.content.Context;

import dependency.DependencyProvider;

import java.util.HashMap;

public final class DataCache {

    public final DependencyProvider resolver;
    public final HashMap entries = new HashMap<>();

    public DataCache(Context context, DependencyProvider resolver) {
        this.resolver = resolver;
    }
}
