/*
 * Supplier that runs its delegate on the first get, caches the result and then clears the
 * delegate, so a null delegate marks the value as ready.
 */
package app.support;

import app.ads2.MonitorLock;

import app.dispatch20.PathUtils;

public final class OnceSupplier implements Supplier2 {
    public final MonitorLock lock = new MonitorLock();
    public volatile Supplier2 delegate;
    public Object value;

    public OnceSupplier(Supplier2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public String toString() {
        Object named = this.delegate;
        if (named == null) {
            named = PathUtils.concat("<supplier that returned ", String.valueOf(this.value), ">");
        }
        return PathUtils.concat("Suppliers.memoize(", named.toString(), ")");
    }

    @Override
    public Object get() {
        if (this.delegate != null) {
            synchronized (this.lock) {
                if (this.delegate != null) {
                    Object t = this.delegate.get();
                    this.value = t;
                    // Clearing the volatile delegate after writing value publishes the value to
                    // threads that skip the lock. If the delegate throws, it stays set and the
                    // next call retries.
                    this.delegate = null;
                    return t;
                }
            }
        }
        return this.value;
    }
}
