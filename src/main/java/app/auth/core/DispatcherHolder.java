/*
 * Holds two shared static lazy values, one built around a CacheSize of 15 and the other of 16.
 */
package app.auth.core;

import app.providers.CacheSize;
import app.values.LazyValue;

public abstract class DispatcherHolder {
    public static final LazyValue primaryPool = new LazyValue(new CacheSize(15));
    public static final LazyValue secondaryPool = new LazyValue(new CacheSize(16));
}
