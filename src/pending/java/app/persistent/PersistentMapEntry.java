/*
 * Entry handed out while iterating a mutable map's entries; setValue writes into the backing
 * PersistentHashMapBuilder and keeps the owning MutableMapIterator usable. The value is cached
 * locally, so getValue shows the latest setValue even when no write happened.
 */
package app.persistent;

import app.collections.ImmutableEntry;
import app.entries.MutableEntrySetIterator;
import app.persistent3.PersistentHashMapBuilder;
import app.request.api.MutableEntry;
import app.schedule.Preconditions;

public final class PersistentMapEntry extends ImmutableEntry implements MutableEntry {
    public final MutableEntrySetIterator owner;
    public Object currentValue;

    public PersistentMapEntry(MutableEntrySetIterator mutableEntrySetIterator, Object key, Object value) {
        super(1, key, value);
        this.owner = mutableEntrySetIterator;
        this.currentValue = value;
    }

    @Override
    public final Object getValue() {
        return this.currentValue;
    }

    // writes through to the builder and re-syncs the iterator path with the changed map
    @Override
    public final Object setValue(Object newValue) {
        Object oldValue = this.currentValue;
        this.currentValue = newValue;
        MutableMapIterator mutableMapIterator = (MutableMapIterator) this.owner.mutableIterator;
        PersistentHashMapBuilder builder = mutableMapIterator.builder;
        Object key = this.key;
        // If the key is no longer in the builder, only the cached value changes.
        if (builder.containsKey(key)) {
            if (mutableMapIterator.hasMore) {
                if (mutableMapIterator.hasMore) {
                    // The key under the cursor is read before the put, because put can replace
                    // trie nodes; findPathToKey then rebuilds the path to that same key from the
                    // new root.
                    PersistentMapNodeIterator nodeIterator = mutableMapIterator.path[mutableMapIterator.index];
                    Object currentKey = nodeIterator.buffer[nodeIterator.position];
                    builder.put(key, newValue);
                    mutableMapIterator.findPathToKey(currentKey != null ? currentKey.hashCode() : 0, builder.root, currentKey, 0);
                } else {
                    Preconditions.failNoSuchElement();
                    return null;
                }
            } else {
                builder.put(key, newValue);
            }
            // Matching the builder's count stops the iterator from treating this write as an
            // outside change.
            mutableMapIterator.expectedModCount = builder.modCount;
        }
        return oldValue;
    }
}
