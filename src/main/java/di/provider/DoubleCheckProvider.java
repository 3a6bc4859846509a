/*
 * Caches the first value returned by a wrapped provider and hands that same value out on later get
 * calls, without taking a lock.
 */
package di.provider;

import app.util.supplier.ValueSupplier;

public final class DoubleCheckProvider implements Provider {
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider delegate;
    public volatile Object instance;

    public static Provider of(Provider provider) {
        // Providers of either caching kind are returned as is, so no second wrapper is stacked on
        // them.
        if (!(provider instanceof DoubleCheckProvider)) {
            if (provider instanceof SingleCheckProvider) {
                return provider;
            }
            DoubleCheckProvider doubleCheckProvider = new DoubleCheckProvider();
            doubleCheckProvider.instance = UNINITIALIZED;
            doubleCheckProvider.delegate = provider;
            return doubleCheckProvider;
        }
        return provider;
    }

    @Override
    public Object get() {
        Object obj = instance;
        if (obj == UNINITIALIZED) {
            ValueSupplier provider = delegate;
            if (provider == null) {
                return instance;
            }
            obj = provider.get();
            // Storing instance before clearing delegate matters: a caller that finds delegate null
            // rereads instance and gets the stored value, not the sentinel.
            instance = obj;
            delegate = null;
        }
        return obj;
    }
}
