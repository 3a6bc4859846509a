/*
 * Lazy value whose initializer runs at most once, under a lock on the instance itself, and is
 * dropped afterwards.
 */
package app.values;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

public final class LazyValue implements Lazy, Serializable {
    public Function0 initializer;
    private volatile Object value;
    public final Object lock;

    public LazyValue(Function0 initializer) {
        this.initializer = initializer;
        this.value = UninitializedValue.INSTANCE;
        this.lock = this;
    }

    public final boolean isInitialized() {
        return this.value != UninitializedValue.INSTANCE;
    }

    @Override
    public Object getValue() {
        Object v = this.value;
        // Fast path with no locking once a value is stored; value is volatile, so this read sees
        // it.
        if (v != UninitializedValue.INSTANCE) {
            return v;
        }
        synchronized (this.lock) {
            v = this.value;
            // Rechecked under the lock so a thread that waited does not run the initializer again.
            // If the initializer throws, value stays unset and the next call tries again.
            if (v == UninitializedValue.INSTANCE) {
                v = this.initializer.invoke();
                this.value = v;
                this.initializer = null;
            }
        }
        return v;
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
