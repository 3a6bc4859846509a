/*
 * Mutable set view over a PersistentHashMapBuilder: its entry set when kind is 0, its key set
 * otherwise. Lookups, removal and clear go straight to the builder, and add is rejected for both
 * kinds. Entries are iterated by a MutableEntrySetIterator and keys by a
 * PersistentMapMutableIterator over eight key cursors.
 */
package app.persistent;

import app.entries.MutableEntrySetIterator;
import app.locus.core.AbstractPersistentSet;
import app.persistent3.PersistentHashMapBuilder;

import java.util.Iterator;
import java.util.Map;

public final class PersistentMapView extends AbstractPersistentSet {
    public final int kind;
    public final PersistentHashMapBuilder map;

    public PersistentMapView(int i, PersistentHashMapBuilder persistentHashMapBuilder) {
        super(0);
        this.kind = i;
        this.map = persistentHashMapBuilder;
    }

    @Override
    public final boolean add(Object obj) {
        // Both kinds throw; kind 0 casts first, so a non-entry argument fails with
        // ClassCastException instead.
        switch (this.kind) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        int i = this.kind;
        PersistentHashMapBuilder persistentHashMapBuilder = this.map;
        switch (i) {
            case 0:
                persistentHashMapBuilder.clear();
                return;
            default:
                persistentHashMapBuilder.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        PersistentHashMapBuilder persistentHashMapBuilder = this.map;
        switch (this.kind) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object key = entry.getKey();
                    Object value = persistentHashMapBuilder.get(key);
                    // A null value counts as present only if containsKey confirms the key, so
                    // {a=null} contains (a,null) but not (b,null).
                    return value != null ? value.equals(entry.getValue()) : entry.getValue() == null && persistentHashMapBuilder.containsKey(entry.getKey());
                }
                return false;
            default:
                return persistentHashMapBuilder.containsKey(obj);
        }
    }

    @Override
    public final Iterator iterator() {
        int i = this.kind;
        PersistentHashMapBuilder persistentHashMapBuilder = this.map;
        switch (i) {
            case 0:
                return new MutableEntrySetIterator(persistentHashMapBuilder);
            default:
                // One kind-1 cursor per trie level, so the iterator yields keys.
                PersistentMapNodeIterator[] nodeIterators = new PersistentMapNodeIterator[8];
                for (int level = 0; level < 8; level++) {
                    nodeIterators[level] = new PersistentMapSlotIterator(1);
                }
                return new PersistentMapMutableIterator(persistentHashMapBuilder, nodeIterators);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        PersistentHashMapBuilder persistentHashMapBuilder = this.map;
        switch (this.kind) {
            case 0:
                if (!(obj instanceof Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry) obj;
                Object key = entry.getKey();
                Object value = entry.getValue();
                // The key and value go to the builder together, leaving the builder to decide
                // whether the mapping matches.
                return persistentHashMapBuilder.remove(key, value);
            default:
                // Presence is tested first so the result says whether a key was removed, whatever
                // value it held, null included.
                boolean containsKey = persistentHashMapBuilder.containsKey(obj);
                if (containsKey) {
                    persistentHashMapBuilder.remove(obj);
                }
                return containsKey;
        }
    }

    @Override
    public final int size() {
        int i = this.kind;
        PersistentHashMapBuilder persistentHashMapBuilder = this.map;
        switch (i) {
            case 0:
                // Both kinds report the builder's live count, so removals through the view show at
                // once.
                return persistentHashMapBuilder.size;
            default:
                return persistentHashMapBuilder.size;
        }
    }
}
