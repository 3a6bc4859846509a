/*
 * Read-only view over a PersistentOrderedMap that acts as its entry set when kind is 0 and its key
 * set otherwise. Queries go straight to the map, and iteration walks the map's root trie with
 * eight PersistentMapSlotIterator levels of the same kind, so entries come out as new
 * ImmutableEntry pairs and keys as the stored key slots.
 */
package app.persistent;

import app.locus.core.AbstractPersistentCollection;

import java.util.Iterator;
import java.util.Map;

public final class PersistentMapCollectionView extends AbstractPersistentCollection {
    public final int kind;
    public final PersistentOrderedMap map;

    public PersistentMapCollectionView(PersistentOrderedMap persistentOrderedMap, int i) {
        this.kind = i;
        this.map = persistentOrderedMap;
    }

    @Override
    public final boolean contains(Object obj) {
        int i = this.kind;
        PersistentOrderedMap persistentOrderedMap = this.map;
        switch (i) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object value = persistentOrderedMap.get(entry.getKey());
                    // A null lookup is ambiguous, so containsKey tells an absent key from one
                    // mapped to null: for {a=null}, (a,null) is found and (b,null) is not.
                    return value != null ? value.equals(entry.getValue()) : entry.getValue() == null && persistentOrderedMap.containsKey(entry.getKey());
                }
                return false;
            default:
                return persistentOrderedMap.containsKey(obj);
        }
    }

    @Override
    public final Iterator iterator() {
        int i = this.kind;
        PersistentOrderedMap persistentOrderedMap = this.map;
        switch (i) {
            case 0: {
                TrieNode root = persistentOrderedMap.root;
                // One cursor per trie level; PersistentMapTrieIterator moves down through them as
                // it meets child nodes.
                PersistentMapNodeIterator[] nodeIterators = new PersistentMapNodeIterator[8];
                for (int level = 0; level < 8; level++) {
                    nodeIterators[level] = new PersistentMapSlotIterator(0);
                }
                return new PersistentMapEntryIterator(root, nodeIterators);
            }
            default: {
                TrieNode root = persistentOrderedMap.root;
                PersistentMapNodeIterator[] nodeIterators = new PersistentMapNodeIterator[8];
                for (int level = 0; level < 8; level++) {
                    nodeIterators[level] = new PersistentMapSlotIterator(1);
                }
                return new PersistentMapEntryIterator(root, nodeIterators);
            }
        }
    }

    @Override
    public final int size() {
        int i = this.kind;
        PersistentOrderedMap persistentOrderedMap = this.map;
        switch (i) {
            case 0:
                // Both views have exactly one element per mapping, so both report the map's size.
                return persistentOrderedMap.size;
            default:
                return persistentOrderedMap.size;
        }
    }
}
