/*
 * MutableMapIterator over a PersistentHashMapBuilder that walks the trie with the supplied
 * per-level cursors.
 */
package app.persistent;

import app.persistent3.PersistentHashMapBuilder;

public final class PersistentMapMutableIterator extends MutableMapIterator {
    public PersistentMapMutableIterator(PersistentHashMapBuilder persistentHashMapBuilder, PersistentMapNodeIterator[] nodeIterators) {
        super(persistentHashMapBuilder, nodeIterators);
    }
}
