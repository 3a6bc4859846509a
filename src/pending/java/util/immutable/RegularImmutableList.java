/*
 * Immutable list backed by an array, where only the first count slots are elements. The
 * internal-array accessors expose that array with offset 0 and end count.
 */
package util.immutable;

import com.google.common.base.Preconditions;

import java.util.Objects;

public final class RegularImmutableList extends ImmutableList {
    /**
     * EMPTY holds a zero-length array with count 0.
     */
    public static final RegularImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int count;

    public RegularImmutableList(Object[] objects, int length) {
        this.elements = objects;
        this.count = length;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalOffset() {
        return 0;
    }

    @Override
    public final int internalEnd() {
        return this.count;
    }

    /**
     * Guava rejects i outside 0 to count-1 with IndexOutOfBoundsException, and requireNonNull
     * throws NullPointerException if the slot is null.
     */
    @Override
    public final Object get(int i) {
        Preconditions.checkElementIndex(i, this.count);
        return Objects.requireNonNull(this.elements[i]);
    }

    /**
     * Copies the count elements into the start of target and returns count; target must hold at
     * least count slots.
     */
    @Override
    public final int copyInto(Object[] target) {
        int length = this.count;
        System.arraycopy(this.elements, 0, target, 0, length);
        return length;
    }

    @Override
    public final int size() {
        return this.count;
    }
}
