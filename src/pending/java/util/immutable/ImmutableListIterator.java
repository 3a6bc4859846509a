/*
 * Bidirectional, read-only cursor over an ImmutableList. It keeps one cursor between elements:
 * next reads at the cursor and then advances it, and previous steps the cursor back and then
 * reads. Any call that would change the list throws UnsupportedOperationException.
 */
package util.immutable;

import app.actions7.CompositeCallback;
import app.schedule.Preconditions;

import java.util.ListIterator;

public final class ImmutableListIterator extends ImmutableIterator implements ListIterator {

    /**
     * The size is captured once at construction and used as the upper bound for hasNext.
     */
    public final int end;
    public int cursor;
    public final ImmutableList list;

    /**
     * startIndex may equal size, which places the cursor after the last element. Example: size 3
     * with start 3 gives hasNext false and hasPrevious true.
     */
    public ImmutableListIterator(ImmutableList list, int startIndex) {
        super(0);
        int size = list.size();
        if (startIndex >= 0 && startIndex <= size) {
            this.end = size;
            this.cursor = startIndex;
            this.list = list;
            return;
        }
        // An out-of-range start makes Guava throw IndexOutOfBoundsException, which names the value
        // "index".
        com.google.common.base.Preconditions.checkPositionIndex(startIndex, size, "index");
        throw null;
    }

    public final Object elementAt(int index) {
        return this.list.get(index);
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return cursor < end;
    }

    @Override
    public final boolean hasPrevious() {
        return cursor > 0;
    }

    /**
     * Example: size 3 with start 1. next returns element 1 and the cursor becomes 2, then previous
     * returns element 1 again. When no element is left, the call is passed to failNoSuchElement.
     */
    @Override
    public final Object next() {
        if (!this.hasNext()) {
            Preconditions.failNoSuchElement();
            return null;
        }
        return this.elementAt(this.cursor++);
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final Object previous() {
        if (!this.hasPrevious()) {
            Preconditions.failNoSuchElement();
            return null;
        }
        return this.elementAt(--this.cursor);
    }

    /**
     * Gives -1 when the cursor is at 0.
     */
    @Override
    public final int previousIndex() {
        return this.cursor - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
