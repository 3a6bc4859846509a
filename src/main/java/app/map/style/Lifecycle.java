package app.map.style;

/**
 * Optional start and stop hooks with empty default implementations.
 */
public interface Lifecycle {

    /**
     * Implementers override only the hooks they need, and both default to doing nothing.
     */
    default void onStart() {
        // no-op by default
    }

    default void onStop() {
        // no-op by default
    }
}
