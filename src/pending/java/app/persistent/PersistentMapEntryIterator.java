/*
 * Trie iterator over a map's root whose elements depend on the node cursors it is given.
 */
package app.persistent;

public final class PersistentMapEntryIterator extends PersistentMapTrieIterator {
    public PersistentMapEntryIterator(TrieNode trieNode, PersistentMapNodeIterator[] nodeIterators) {
        super(trieNode, nodeIterators);
    }
}
