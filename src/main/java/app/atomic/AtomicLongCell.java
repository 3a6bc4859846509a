package app.atomic;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

// Volatile long value updated atomically through a field updater.
public final class AtomicLongCell {
    /**
     * newUpdater throws at class initialisation if field a is renamed, not volatile or not a long.
     */
    public static final AtomicLongFieldUpdater<AtomicLongCell> UPDATER = AtomicLongFieldUpdater.newUpdater(AtomicLongCell.class, "a");
    // Looked up by name by the updater.
    public volatile long a;
    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
