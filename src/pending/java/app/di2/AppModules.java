/*
 * Holds five shared static instances that are built when the class is initialized. The exception
 * is lazyValue, whose ItemClickAction kind 16 runs on first access through kotlin's lazy, which
 * synchronizes in its default mode.
 */
package app.di2;

import app.cache.CacheStore;
import app.clicks.ItemClickAction;
import app.client.ClientFactory;
import app.converter.ConverterFactory;
import app.network.NetworkFactory;

public final class AppModules {
    public static final NetworkFactory networkFactory = new NetworkFactory(3);
    public static final ClientFactory clientFactory = new ClientFactory(14);
    public static final kotlin.Lazy lazyValue = kotlin.LazyKt.lazy(new ItemClickAction(16));
    public static final ConverterFactory converterFactory = new ConverterFactory();
    public static final CacheStore cacheStore = new CacheStore(17);
}
