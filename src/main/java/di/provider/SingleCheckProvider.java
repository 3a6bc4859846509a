/*
 * Lazily fetches a value from a wrapped provider under a lock on the wrapper and caches it. It
 * then drops the delegate, and later calls return the cached value without locking.
 */
package di.provider;

public final class SingleCheckProvider implements Provider {
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider delegate;
    public volatile Object instance;

    public static Provider of(Provider provider) {
        if (!(provider instanceof SingleCheckProvider)) {
            SingleCheckProvider singleCheckProvider = new SingleCheckProvider();
            singleCheckProvider.instance = UNINITIALIZED;
            singleCheckProvider.delegate = provider;
            return singleCheckProvider;
        }
        return provider;
    }

    @Override
    public Object get() {
        Object obj = instance;
        Object obj2 = UNINITIALIZED;
        if (obj == obj2) {
            // Compute the value once under the lock and release the delegate afterwards.
            synchronized (this) {
                obj = instance;
                if (obj == obj2) {
                    obj = delegate.get();
                    Object obj3 = instance;
                    // A reentrant get from inside delegate.get on the same thread may already have
                    // stored a value; an identical result is kept and a different one throws. If
                    // delegate.get throws, instance stays unset and a later call retries.
                    if (!(obj3 == obj2 || obj3 == obj)) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning " +
                                "different results: " + obj3 + " & " + obj + ". This is likely due to a circular dependency.");
                    }
                    instance = obj;
                    delegate = null;
                }
            }
        }
        return obj;
    }
}
