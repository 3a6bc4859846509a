/*
 * Bidirectional ListIterator over a caller's list that writes through to it, with two cursor
 * conventions chosen by mode. In mode 0 cursor is the index next() will read. In mode 1 it is one
 * less, the index of the element just passed, so every method shifts by one to match. For the same
 * start index both modes walk the same elements: start 2 gives cursor 2 in mode 0 and 1 in mode 1,
 * and next() returns list.get(2) in both. Nothing checks bounds; a bad index fails inside the
 * list's own get, add, remove or set.
 */
package app.cache.pages;

import java.util.List;
import java.util.ListIterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class IndexedListIterator implements ListIterator, KMappedMarker {
    public final int mode;
    public final List list;
    /**
     * Shared by all methods and moved only by next, previous, add and remove; set leaves it alone.
     */
    public int cursor;

    /**
     * i is the index of the first element next() should return; mode 1 stores i - 1 so that its
     * step-then-read in next() lands on i.
     */
    public IndexedListIterator(int i, int i2, List list) {
        this.mode = i2;
        switch (this.mode) {
            case 1:
                this.list = list;
                this.cursor = i - 1;
                return;
            default:
                this.list = list;
                this.cursor = i;
                return;
        }
    }

    @Override
    public void add(Object obj) {
        switch (this.mode) {
            case 0:
                // Inserts before the element next() would return and steps past the new one, so a
                // following next() still reads the old next element.
                this.list.add(this.cursor, obj);
                this.cursor++;
                return;
            default:
                List list = this.list;
                // Mode 1 advances first and inserts there, leaving cursor on the new element; the
                // old next element moves to cursor + 1, which is still what next() reads.
                int i = this.cursor + 1;
                this.cursor = i;
                list.add(i, obj);
                return;
        }
    }

    @Override
    public boolean hasNext() {
        boolean z = false;
        switch (this.mode) {
            case 0:
                if (this.cursor < this.list.size()) {
                    z = true;
                }
                return z;
            default:
                // Mode 1 reads at cursor + 1, hence the size - 1 bound: cursor 3 in a list of 5
                // still has index 4 ahead.
                if (this.cursor < this.list.size() - 1) {
                    z = true;
                }
                return z;
        }
    }

    @Override
    public boolean hasPrevious() {
        switch (this.mode) {
            case 0:
                return this.cursor > 0;
            default:
                // Cursor -1 means nothing lies before; cursor 0 still has element 0 for
                // previous().
                return this.cursor >= 0;
        }
    }

    @Override
    public Object next() {
        switch (this.mode) {
            case 0:
                List list = this.list;
                int i = this.cursor;
                this.cursor = i + 1;
                return list.get(i);
            default:
                List list2 = this.list;
                int i2 = this.cursor + 1;
                this.cursor = i2;
                return list2.get(i2);
        }
    }

    @Override
    public int nextIndex() {
        switch (this.mode) {
            case 0:
                return this.cursor;
            default:
                return this.cursor + 1;
        }
    }

    @Override
    public Object previous() {
        switch (this.mode) {
            case 0:
                List list = this.list;
                int i = this.cursor - 1;
                this.cursor = i;
                return list.get(i);
            default:
                List list2 = this.list;
                int i2 = this.cursor;
                // Reads at cursor before stepping back, mirroring next()'s step-then-read, so
                // next() right after previous() returns the same element.
                this.cursor = i2 - 1;
                return list2.get(i2);
        }
    }

    @Override
    public int previousIndex() {
        switch (this.mode) {
            case 0:
                return this.cursor - 1;
            default:
                return this.cursor;
        }
    }

    @Override
    public void remove() {
        switch (this.mode) {
            case 0:
                List list = this.list;
                // Removes the element just before cursor and pulls cursor back, so the element
                // that followed it is not skipped by the next call to next().
                int i = this.cursor - 1;
                this.cursor = i;
                list.remove(i);
                return;
            default:
                // In mode 1 cursor already sits on the last returned element; decrementing keeps
                // cursor + 1 pointing at what followed it.
                this.list.remove(this.cursor);
                this.cursor--;
                return;
        }
    }

    @Override
    public void set(Object obj) {
        switch (this.mode) {
            case 0:
                // Mode 0 replaces the element before cursor and mode 1 the one at cursor, the same
                // element in both; cursor does not move.
                this.list.set(this.cursor - 1, obj);
                return;
            default:
                this.list.set(this.cursor, obj);
                return;
        }
    }
}
