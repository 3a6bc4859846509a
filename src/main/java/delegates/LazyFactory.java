package delegates;

import app.values.ImageTint;
import app.values.Lazy;
import app.values.LazyMode;
import app.values.LazyValue;
import app.values.UninitializedValue;

import kotlin.jvm.functions.Function0;

/**
 * Creates a lazy value for the given thread-safety mode. SYNCHRONIZED runs the initializer once
 * under a lock; PUBLICATION may run it on several threads at once but keeps the first value
 * published; NONE does no synchronization and must only be used from one thread.
 */
public final class LazyFactory {

    private LazyFactory() {
    }

    public static Lazy create(LazyMode mode, Function0 initializer) {
        switch (mode) {
            case SYNCHRONIZED:
                return new LazyValue(initializer);
            case PUBLICATION:
                return new ImageTint(initializer);
            case NONE:
            default:
                return new UnsafeLazy(initializer);
        }
    }

    /**
     * Single-thread lazy value: no locking, the initializer is dropped after its one run.
     */
    private static final class UnsafeLazy implements Lazy {
        private Function0 initializer;
        private Object value = UninitializedValue.INSTANCE;

        UnsafeLazy(Function0 initializer) {
            this.initializer = initializer;
        }

        @Override
        public Object getValue() {
            if (value == UninitializedValue.INSTANCE) {
                value = initializer.invoke();
                initializer = null;
            }
            return value;
        }

        @Override
        public String toString() {
            return value != UninitializedValue.INSTANCE ? String.valueOf(value) : "Lazy value not initialized yet.";
        }
    }
}
