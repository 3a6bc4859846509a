package di.provider;

import app.animation2.Preconditions;
import app.util.supplier.ValueSupplier;

/**
 * A provider that defers to another provider. You can call the [setDelegate] method once to set the
 * delegate provider, after which you can use it normally.
 */
public final class DelegateProvider implements Provider {

    public Provider delegate;

    /**
     * Sets the delegate only while none is set. A second call, even with the same provider, goes
     * to Preconditions.illegalState() and keeps the first delegate.
     */
    public static void setDelegate(DelegateProvider delegateProvider, Provider delegate) {
        if (delegateProvider.delegate == null) {
            delegateProvider.delegate = delegate;
        } else {
            Preconditions.illegalState();
        }
    }

    @Override
    public Object get() {
        Object obj;
        ValueSupplier valueSupplier = delegate;
        // Before setDelegate has run, get() reports illegal state and yields null if that call
        // returns.
        if (valueSupplier != null) {
            obj = valueSupplier.get();
        } else {
            Preconditions.illegalState();
            obj = null;
        }
        return obj;
    }
}
