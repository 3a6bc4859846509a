/*
 * Supplier that calls its delegate on the first get and caches the result, using double-checked
 * locking on the volatile initialized flag.
 */
package app.support;

import app.ads2.MonitorLock;

import java.io.Serializable;

import app.dispatch20.PathUtils;

public final class MemoizingSupplier implements Serializable, Supplier2 {
    public final Supplier2 delegate;
    public final transient MonitorLock lock = new MonitorLock();
    public transient volatile boolean initialized;
    public transient Object value;

    public MemoizingSupplier(Supplier2 delegate) {
        this.delegate = delegate;
    }

    /**
     * Deserializing yields a fresh supplier with the same delegate, since value, lock and flag are
     * transient.
     */
    private Object readResolve() {
        return new MemoizingSupplier(this.delegate);
    }

    @Override
    public String toString() {
        Object named = this.initialized ? PathUtils.concat("<supplier that returned ", String.valueOf(this.value), ">") : this.delegate;
        return PathUtils.concat("Suppliers.memoize(", named.toString(), ")");
    }

    @Override
    public Object get() {
        if (!this.initialized) {
            synchronized (this.lock) {
                if (!this.initialized) {
                    Object t = this.delegate.get();
                    this.value = t;
                    // The flag is set after value is written, so a reader that sees it true also
                    // sees the value.
                    this.initialized = true;
                    return t;
                }
            }
        }
        return this.value;
    }
}
