/*
 * Node cursor for a mutable entry set: each next reads the key/value pair at position, moves two
 * slots on, and wraps the pair in a PersistentMapEntry tied to the iterator so setValue can write
 * back.
 */
package app.persistent;

import app.entries.MutableEntrySetIterator;

public final class PersistentMapEntryCursor extends PersistentMapNodeIterator {
    public final MutableEntrySetIterator map;

    public PersistentMapEntryCursor(MutableEntrySetIterator mutableEntrySetIterator) {
        this.map = mutableEntrySetIterator;
    }

    @Override
    public final Object next() {
        int current = this.position;
        this.position = current + 2;
        Object[] buffer = this.buffer;
        Object key = buffer[current];
        Object value = buffer[current + 1];
        return new PersistentMapEntry(this.map, key, value);
    }
}
