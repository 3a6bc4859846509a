/*
 * Walks the leaf values of a trie of 32-slot arrays in both directions, keeping in path the chain
 * of arrays from the root down to the current leaf. Crossing a leaf boundary refreshes only the
 * upper levels that the step requires. atEnd marks the position after the last element, where the
 * path still points at the last leaf.
 */
package collections.persistent;

import app.schedule.Preconditions;
import app.util7.AppUtils;

public final class TrieIterator extends AbstractPersistentIterator {
    public boolean atEnd;
    public int depth;
    public Object[] path;

    public TrieIterator(Object[] root, int index, int size, int depth) {
        super(index, size);
        this.depth = depth;
        this.path = new Object[depth];
        boolean z = index == size;
        this.atEnd = z;
        this.path[0] = root;
        fillPath(index - (z ? 1 : 0), 1);
    }

    public final Object currentValue() {
        // The leaf is path[depth-1], and the low five bits of index pick its slot.
        int lowBitMask = this.index & 31;
        Object[] objArr = (Object[]) this.path[this.depth - 1];
        return objArr[lowBitMask];
    }

    public final void fillPath(int leafIndex, int depthToInit) {
        // Each level from depthToInit down is taken from its parent using AppUtils.indexSegment of
        // leafIndex, with the shift falling by 5 per level and ending at 5 for the last leaf.
        int shift = (this.depth - depthToInit) * 5;
        for (int i = depthToInit; i < this.depth; i++) {
            Object[] objArr = (Object[]) this.path[i - 1];
            this.path[i] = objArr[AppUtils.indexSegment(leafIndex, shift)];
            shift -= 5;
        }
    }

    public final void alignPath(int sample) {
        int newAlignedDepth = 0;
        // Counts, in steps of 5, how many low segments of index equal sample (0 after a forward
        // step, 31 after a backward one), then refills that many levels above the leaf.
        while (AppUtils.indexSegment(this.index, newAlignedDepth) == sample) {
            newAlignedDepth += 5;
        }
        if (newAlignedDepth > 0) {
            fillPath(this.index, (this.depth - 1) - (newAlignedDepth / 5) + 1);
        }
    }

    @Override // java.util.ListIterator
    public final Object next() {
        if (hasNext()) {
            Object next = currentValue();
            this.index++;
            if (this.index == this.size) {
                this.atEnd = true;
            } else {
                alignPath(0);
            }
            return next;
        }
        Preconditions.throwNoSuchElement();
        return null;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        if (hasPrevious()) {
            this.index--;
            // From atEnd, the path already holds the last leaf, so only the index moves.
            if (this.atEnd) {
                this.atEnd = false;
                return currentValue();
            }
            alignPath(31);
            return currentValue();
        }
        Preconditions.throwNoSuchElement();
        return null;
    }
}
