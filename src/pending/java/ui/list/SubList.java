/*
 * Shows part of a c_2 list by keeping the base list and an offset instead of copying elements. A
 * sublist of a SubList wraps the same base list with combined offsets, so nested views never
 * chain.
 */
package ui.list;

import app.locus.core.f_2;
import java.util.List;
import collections.persistent.c_2;

/**
 * Class that represents a view of the underlying list, between fromIndex (inclusive)
 * and toIndex (exclusive)
 */
public final class SubList extends f_2 {
    public final c_2 list;
    public final int fromIndex;
    public final int size;

    public SubList(c_2 list, int fromIndex, int toIndex) {
        super(0);
        this.list = list;
        this.fromIndex = fromIndex;
        yc.a_2.m(fromIndex, toIndex, list.b());
        // Example: fromIndex 2 and toIndex 5 give size 3, and get(0) reads list.get(2).
        this.size = toIndex - fromIndex;
    }

    @Override
    public final int b() {
        return this.size;
    }

    @Override
    public final Object get(int index) {
        yc.a_2.j(index, this.size);
        int i = this.fromIndex + index;
        return this.list.get(i);
    }

    @Override
    public final List subList(int i, int i2) {
        // Example: on the view (2, 5), subList(1, 3) builds SubList(list, 3, 5) of size 2.
        yc.a_2.m(i, i2, this.size);
        int i3 = this.fromIndex;
        return new SubList(this.list, i + i3, i3 + i2);
    }
}
