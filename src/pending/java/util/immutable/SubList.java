/*
 * Immutable window of length elements that starts at offset in a parent list. Reads, sublists, and
 * the internal-array bounds all shift indexes by offset into the parent's coordinates.
 */
package util.immutable;

import com.google.common.base.Preconditions;

public final class SubList extends ImmutableList {
    public final ImmutableList list;
    public final transient int offset;
    public final transient int length;

    public SubList(ImmutableList immutableList, int offset, int length) {
        this.list = immutableList;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object[] internalArray() {
        return this.list.internalArray();
    }

    /**
     * The offset is added to the parent's internal offset, so nested windows still point into the
     * same backing array.
     */
    @Override
    public final int internalOffset() {
        return this.list.internalOffset() + this.offset;
    }

    @Override
    public final int internalEnd() {
        return ((this.list.internalOffset() + this.offset) + this.length);
    }

    /**
     * Example: with offset 2 and length 3, get(0) reads list.get(2), and get(3) is rejected by
     * Guava with IndexOutOfBoundsException.
     */
    @Override
    public final Object get(int i) {
        Preconditions.checkElementIndex(i, this.length);
        return this.list.get(i + this.offset);
    }

    /**
     * The bounds are checked against length, then shifted by offset and passed to the parent.
     * Example: with offset 2, subList(1, 3) becomes list.subList(3, 5).
     */
    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);
        ImmutableList immutableList = this.list;
        int i = this.offset;
        return immutableList.subList(fromIndex + i, i + toIndex);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
