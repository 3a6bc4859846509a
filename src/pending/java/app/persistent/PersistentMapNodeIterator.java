/*
 * Cursor over one trie node's buffer: position is the next slot to read and end the exclusive
 * limit of pair slots. It starts on the empty node until reset, and remove always throws.
 */
package app.persistent;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public abstract class PersistentMapNodeIterator implements Iterator, KMappedMarker {
    public int end;
    public int position;
    public Object[] buffer = TrieNode.EMPTY.buffer;

    public final void reset(int end, int position, Object[] buffer) {
        this.buffer = buffer;
        this.end = end;
        this.position = position;
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.end;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
