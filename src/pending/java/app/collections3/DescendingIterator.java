/*
 * Walks entries from the map's head forward along next links. Head is read only on the first next
 * call, and each later step follows current.next, so entries appended after creation are still
 * reached. pending means no entry has been returned yet.
 */
package app.collections3;

import androidx.lifecycle.j0_2;

import java.util.Iterator;
import java.util.Map;

public final class DescendingIterator extends SupportRemoveBase implements Iterator<Map.Entry<Object, j0_2>> {
    public SafeEntry current;
    public final SafeIterableMap map;
    public boolean pending;

    public DescendingIterator(SafeIterableMap map) {
        this.map = map;
        this.pending = true;
    }

    @Override
    public final void supportRemove(SafeEntry entry) {
        if (entry == this.current) {
            this.current = this.current.previous;
            // Removing the current entry steps back one link; if it was the first, pending is set
            // again so the next call restarts at the map's head.
            this.pending = this.current == null;
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.pending) {
            return this.map.head != null;
        }
        return (this.current == null || this.current.next == null) ? false : true;
    }

    @Override
    public final Map.Entry<Object, j0_2> next() {
        if (this.pending) {
            this.pending = false;
            this.current = this.map.head;
        } else {
            this.current = this.current != null ? this.current.next : null;
        }
        return this.current;
    }
}
