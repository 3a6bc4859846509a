/*
 * Holds a static composition local whose default comes from a CacheConfig built with 24, created
 * once at class load.
 */
package app.layout;

import app.config.CacheConfig;

import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class LambdaCacheTwo {
    public static final ProvidableCompositionLocal VALUE;

    static {
        CacheConfig factory = new CacheConfig(24);
        VALUE = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(factory);
    }
}
