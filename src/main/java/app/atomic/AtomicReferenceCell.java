/*
 * Wraps a single volatile Object whose updates go through a static field updater bound by name to
 * field a, so renaming that field makes class initialization fail.
 */
package app.atomic;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

// Volatile reference updated atomically through a field updater.
public final class AtomicReferenceCell {
    public static final AtomicReferenceFieldUpdater<AtomicReferenceCell, Object> UPDATER = AtomicReferenceFieldUpdater.newUpdater(AtomicReferenceCell.class, Object.class, "a");
    // Looked up by name by the updater.
    public volatile Object a;

    public final boolean compareAndSet(final Object expect, final Object update) {
        AtomicReferenceFieldUpdater<AtomicReferenceCell, Object> updater;
        do {
            updater = UPDATER;
            // Retries only while the field still equals expect, so a false result means another
            // value was seen.
            if (updater.compareAndSet(this, expect, update)) return true;
        } while (updater.get(this) == expect);
        return false;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.a);
    }
}
