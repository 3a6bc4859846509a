package app.atomic;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * <p>Volatile int value updated atomically through a field updater.</p>
 **/
public final class AtomicCounter {
    /**
     * newUpdater throws at class initialisation if field a is renamed, not volatile or not an int.
     */
    public static final AtomicIntegerFieldUpdater<AtomicCounter> UPDATER = AtomicIntegerFieldUpdater.newUpdater(AtomicCounter.class, "a");
    // Looked up by name by the updater.
    public volatile int a;

    // Decreases the counter by one and returns the new value.
    public int decrement() {
        return UPDATER.decrementAndGet(this);
    }

    public String toString() {
        // Reads the volatile field once, so the text reflects a single moment.
        return String.valueOf(a);
    }
}
