/*
 * Depth-first walk over a hash trie with one node cursor per level. In each node the first
 * bitCount(bitmap)*2 slots hold key/value pairs and later slots hold child nodes; a cursor's end
 * covers only the pairs, so positions at or past end address children. index is the level that
 * yields the next element, and hasMore turns false once every level is used up.
 */
package app.persistent;

import kotlin.jvm.internal.markers.KMappedMarker;
import app.schedule.Preconditions;

import java.util.Iterator;

public abstract class PersistentMapTrieIterator implements Iterator, KMappedMarker {
    public int index;
    public final PersistentMapNodeIterator[] path;
    public boolean hasMore;

    public PersistentMapTrieIterator(TrieNode trieNode, PersistentMapNodeIterator[] nodeIterators) {
        this.path = nodeIterators;
        this.hasMore = true;
        PersistentMapNodeIterator nodeIterator = nodeIterators[0];
        Object[] buffer = trieNode.buffer;
        // Example: a root bitmap with three bits set gives end 6, so pairs fill slots 0 to 5 and
        // children start at slot 6; advance then moves to the first level holding a pair.
        nodeIterator.reset(Integer.bitCount(trieNode.bitmap) * 2, 0, buffer);
        this.index = 0;
        advance();
    }

    public final void advance() {
        int i = this.index;
        PersistentMapNodeIterator[] nodeIterators = this.path;
        PersistentMapNodeIterator current = nodeIterators[i];
        int position = current.position;
        if (position < current.end) {
            return;
        }
        // Each pass tries to reach a leaf from level i; if none is left, the parent's position
        // moves past this child and level i is cleared before climbing up.
        while (-1 < i) {
            int leafLevel = seekLeaf(i);
            // When the search below failed, this level skips its current child slot and searches
            // once more from the next one.
            if (leafLevel == -1 && (position = nodeIterators[i].position) < nodeIterators[i].buffer.length) {
                int length = nodeIterators[i].buffer.length;
                nodeIterators[i].position = position + 1;
                leafLevel = seekLeaf(i);
            }
            if (leafLevel != -1) {
                this.index = leafLevel;
                return;
            }
            if (i > 0) {
                PersistentMapNodeIterator parent = nodeIterators[i - 1];
                int parentPosition = parent.position;
                int parentLength = parent.buffer.length;
                parent.position = parentPosition + 1;
            }
            nodeIterators[i].reset(0, 0, TrieNode.EMPTY.buffer);
            i--;
        }
        this.hasMore = false;
    }

    // descends into child nodes until a level with remaining entries is found, -1 if none
    public final int seekLeaf(int i) {
        PersistentMapNodeIterator[] nodeIterators = this.path;
        PersistentMapNodeIterator nodeIterator = nodeIterators[i];
        int position = nodeIterator.position;
        if (position < nodeIterator.end) {
            return i;
        }
        Object[] buffer = nodeIterator.buffer;
        if (position >= buffer.length) {
            return -1;
        }
        int length = buffer.length;
        // Throws NullPointerException if the child slot is null.
        buffer[position].getClass();
        TrieNode trieNode = (TrieNode) buffer[position];
        if (i == 6) {
            // at the deepest level the whole buffer holds entries
            PersistentMapNodeIterator child = nodeIterators[i + 1];
            Object[] childBuffer = trieNode.buffer;
            child.reset(childBuffer.length, 0, childBuffer);
        } else {
            PersistentMapNodeIterator child = nodeIterators[i + 1];
            Object[] childBuffer = trieNode.buffer;
            child.reset(Integer.bitCount(trieNode.bitmap) * 2, 0, childBuffer);
        }
        // The child cursor starts at 0, so the recursion either finds pairs there or keeps
        // descending through its first child slot.
        return seekLeaf(i + 1);
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public Object next() {
        if (this.hasMore) {
            // advance runs after the read, so hasMore already reflects whether another element
            // exists.
            Object next = this.path[this.index].next();
            advance();
            return next;
        }
        Preconditions.failNoSuchElement();
        return null;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
