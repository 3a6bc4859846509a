/*
 * Immutable view that presents source in reverse order without copying, mapping reversed index i
 * to source index size-1-i. Lookups and sublists translate positions this way, and reverse returns
 * source itself.
 */
package util.immutable;

import com.google.common.base.Preconditions;

public final class ReverseList extends ImmutableList {
    public final transient ImmutableList source;

    public ReverseList(ImmutableList source) {
        this.source = source;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.source.contains(obj);
    }

    /**
     * Example: with size 5, get(0) reads source.get(4) and get(4) reads source.get(0).
     */
    @Override
    public final Object get(int index) {
        ImmutableList source = this.source;
        Preconditions.checkElementIndex(index, source.size());
        return source.get((source.size() - 1) - index);
    }

    /**
     * The first match in reversed order is the last match in source, so indexOf uses
     * source.lastIndexOf. For the same reason, lastIndexOf below uses source.indexOf.
     */
    @Override
    public final int indexOf(Object obj) {
        ImmutableList source = this.source;
        int lastIndexOf = source.lastIndexOf(obj);
        if (lastIndexOf >= 0) {
            return (source.size() - 1) - lastIndexOf;
        }
        return -1;
    }

    @Override
    public final ImmutableList reverse() {
        return source;
    }

    /**
     * Example: with size 5, subList(1, 3) becomes source.subList(2, 4) reversed, which yields
     * source[3] and then source[2], the same as reversed positions 1 and 2.
     */
    @Override
    public final ImmutableList subList(int start, int end) {
        ImmutableList source = this.source;
        Preconditions.checkPositionIndexes(start, end, source.size());
        return source.subList(source.size() - end, source.size() - start).reverse();
    }

    @Override
    public final int lastIndexOf(Object obj) {
        ImmutableList source = this.source;
        int indexOf = source.indexOf(obj);
        if (indexOf >= 0) {
            return (source.size() - 1) - indexOf;
        }
        return -1;
    }

    @Override
    public final int size() {
        return this.source.size();
    }
}
