package oq;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

/**
 * Kotlin's {@code lazy(mode) { ... }} for the compiled view-model delegates.
 * The value serves both as a Kotlin {@link kotlin.Lazy} and as the project's
 * {@link app.values.Lazy}, since the producers that read it take one or the other.
 */
public final class LazyValues {

    private LazyValues() {
    }

    /** {@code lazy(mode, initializer)}: the initializer runs once, on the first read of the value. */
    public static OwnerLazy lazy(LazyThreadSafetyMode mode, Function0<?> initializer) {
        return new OwnerLazy(LazyKt.lazy(mode, initializer));
    }

    /** A Kotlin lazy value that is also the project's {@link app.values.Lazy}. */
    public static final class OwnerLazy implements kotlin.Lazy<Object>, app.values.Lazy {
        private final kotlin.Lazy<?> lazy;

        OwnerLazy(kotlin.Lazy<?> lazy) {
            this.lazy = lazy;
        }

        @Override
        public Object getValue() {
            return lazy.getValue();
        }

        @Override
        public boolean isInitialized() {
            return lazy.isInitialized();
        }

        @Override
        public String toString() {
            return lazy.toString();
        }
    }
}
