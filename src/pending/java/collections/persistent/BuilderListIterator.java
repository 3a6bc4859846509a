/*
 * Iterates a PersistentVectorBuilder in both directions and lets add, remove and set change it
 * through the cursor. Elements come from two places: a TrieIterator over the builder's root for
 * the leading elements, and the builder's tail array for the rest. The iterator keeps a copy of
 * the builder's modification count. Each operation first compares that copy and throws on a
 * mismatch, and each change made through the iterator resyncs the count, the size and the trie
 * position.
 */
package collections.persistent;

import app.actions7.CompositeCallback;
import app.animation2.StateHelper;
import app.schedule.Preconditions;

public final class BuilderListIterator extends AbstractPersistentIterator {
    public final PersistentVectorBuilder builder;
    /**
     * Holds the index of the element last returned by next or previous, or -1 when there is none
     * available for remove or set.
     */
    public int lastReturned;
    public int modCount;
    public TrieIterator trieIterator;

    public BuilderListIterator(PersistentVectorBuilder builder, int index) {
        super(index, builder.size);
        this.builder = builder;
        this.modCount = builder.getModCount();
        this.lastReturned = -1;
        updateTrie();
    }

    public final void checkModCount() {
        if (this.modCount != this.builder.getModCount()) {
            CompositeCallback.throwConcurrentModification();
        }
    }

    @Override // java.util.ListIterator
    public final void add(Object x) {
        checkModCount();
        // The new element goes in at the cursor and the cursor moves past it, so the next call to
        // next returns the element that was next before. lastReturned is cleared, so remove or set
        // needs a fresh move first.
        this.builder.add(this.index, x);
        this.index++;
        this.size = this.builder.getSize();
        this.modCount = this.builder.getModCount();
        this.lastReturned = -1;
        updateTrie();
    }

    public final void updateTrie() {
        // Without a root, all elements are in the tail, and next and previous index the tail
        // directly.
        Object[] root = this.builder.root;
        if (root == null) {
            this.trieIterator = null;
            return;
        }
        // The trie holds size-1 rounded down to a multiple of 32, so the tail is never empty: size
        // 70 gives 64 trie elements and a 6-element tail, and size 64 gives 32 and 32.
        int trieSize = (this.builder.size - 1) & ~0x1f;
        int trieIndex = this.index;
        // The trie cursor is clamped to its end when the list cursor is inside the tail.
        if (trieIndex > trieSize) {
            trieIndex = trieSize;
        }
        // builder.depth counts in steps of 5, so a value of 5 gives a path of two levels.
        int trieDepth = (this.builder.depth / 5) + 1;
        TrieIterator trieIterator = this.trieIterator;
        if (trieIterator == null) {
            this.trieIterator = new TrieIterator(root, trieIndex, trieSize, trieDepth);
            return;
        }
        // An existing TrieIterator is reset in place, and its path array grows only when the new
        // depth needs more slots.
        trieIterator.index = trieIndex;
        TrieIterator trieIterator2 = this.trieIterator;
        trieIterator2.size = trieSize;
        trieIterator2.depth = trieDepth;
        if (trieIterator2.path.length < trieDepth) {
            trieIterator2.path = new Object[trieDepth];
        }
        trieIterator2.path[0] = root;
        // At the trie end, the path is built for the last trie element so that previous can read
        // it.
        boolean z = trieIndex == trieSize;
        trieIterator2.atEnd = z;
        trieIterator2.fillPath(trieIndex - (z ? 1 : 0), 1);
    }

    @Override // java.util.ListIterator
    public final Object next() {
        checkModCount();
        if (hasNext()) {
            this.lastReturned = this.index;
            TrieIterator trieIterator = this.trieIterator;
            if (trieIterator == null) {
                Object[] objArr = this.builder.tail;
                int i = this.index;
                this.index = i + 1;
                return objArr[i];
            } else if (trieIterator.hasNext()) {
                this.index++;
                return trieIterator.next();
            } else {
                // Once the trie runs out, indexes continue into the tail, offset by the trie size;
                // with 64 trie elements, index 66 reads tail[2].
                return this.builder.tail[this.index++ - trieIterator.size];
            }
        }
        Preconditions.throwNoSuchElement();
        return null;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        checkModCount();
        if (hasPrevious()) {
            this.lastReturned = this.index - 1;
            TrieIterator trieIterator = this.trieIterator;
            if (trieIterator == null) {
                Object[] objArr = this.builder.tail;
                this.index--;
                return objArr[this.index];
            }
            int trieSize = trieIterator.size;
            int i = this.index;
            // Cursor positions past the trie size step back within the tail; with 64 trie
            // elements, index 66 returns tail[1], and at 64 the trie's previous takes over.
            if (i > trieSize) {
                Object[] objArr2 = this.builder.tail;
                this.index = i - 1;
                return objArr2[this.index - trieSize];
            }
            this.index--;
            return trieIterator.previous();
        }
        Preconditions.throwNoSuchElement();
        return null;
    }

    @Override // java.util.ListIterator
    public final void remove() {
        checkModCount();
        if (this.lastReturned != -1) {
            this.builder.removeAt(this.lastReturned);
            int i = this.lastReturned;
            int i2 = this.index;
            // After next, the removed element was before the cursor, so the cursor steps back to
            // it; after previous, the cursor already points there.
            if (i < i2) {
                this.index = i;
            }
            this.size = this.builder.getSize();
            this.modCount = this.builder.getModCount();
            this.lastReturned = -1;
            updateTrie();
            return;
        }
        StateHelper.throwIllegalState();
    }

    @Override // java.util.ListIterator
    public final void set(Object value) {
        checkModCount();
        if (this.lastReturned != -1) {
            this.builder.set(this.lastReturned, value);
            this.modCount = this.builder.getModCount();
            // set leaves the size alone, but the trie iterator is rebuilt so that reads go through
            // the builder's current root.
            updateTrie();
            return;
        }
        StateHelper.throwIllegalState();
    }
}
