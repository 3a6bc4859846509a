/*
 * Read-only iterator over groups stored in a Group's flat int array, walking from start up to end.
 * It records the tree's modCount at construction and throws through ConcurrentModifications if the
 * tree is already invalidated or changes before a call to next. Each step jumps by the value at
 * data[i*5+3]: at cursor 2 with data[13] equal to 4, next returns the entry for 2 and moves the
 * cursor to 6.
 */
package collection;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public final class GroupIterator implements Iterator, KMappedMarker {
    public final Group tree;
    public final int end;
    public int cursor;
    public final int modCount;

    public GroupIterator(Group tree, int start, int end) {
        this.tree = tree;
        this.end = end;
        this.cursor = start;
        this.modCount = tree.modCount;
        if (tree.invalidated) {
            ConcurrentModifications.throwError();
        }
    }

    @Override
    public final boolean hasNext() {
        // hasNext does not compare modCount, so only next reports a changed tree.
        return this.cursor < this.end;
    }

    @Override
    public final Object next() {
        Group group = this.tree;
        if (group.modCount != this.modCount) {
            ConcurrentModifications.throwError();
        }
        int i = this.cursor;
        this.cursor = group.data[(i * 5) + 3] + i;
        return new GroupEntry(group, i, this.modCount);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
