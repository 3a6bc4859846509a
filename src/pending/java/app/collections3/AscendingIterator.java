/*
 * Walks entries forward from next until it has returned end, which the map sets to its tail at
 * creation, so entries appended later are not visited. supportRemove moves next and end off an
 * entry that is being removed.
 */
package app.collections3;

import androidx.lifecycle.j0_2;

import java.util.Iterator;
import java.util.Map;

public final class AscendingIterator extends SupportRemoveBase implements Iterator<Map.Entry<Object, j0_2>> {
    public SafeEntry end;
    public SafeEntry next;

    @Override
    public final void supportRemove(SafeEntry entry) {
        // Removing the one remaining entry, where next and end coincide, nulls both and ends the
        // iteration.
        if (this.end == entry && entry == this.next) {
            this.next = null;
            this.end = null;
        }
        if (this.end == entry) {
            this.end = this.end.previous;
        }
        // Example: in A-B-C with next at B and end at C, removing B moves next to C.
        if (this.next == entry) {
            if (this.next != this.end && this.end != null) {
                this.next = this.next.next;
            } else {
                this.next = null;
            }
        }
    }

    @Override
    public final boolean hasNext() {
        return this.next != null;
    }

    @Override
    public final Map.Entry<Object, j0_2> next() {
        SafeEntry result = this.next;
        if (this.next != this.end && this.end != null) {
            this.next = this.next.next;
        } else {
            this.next = null;
        }
        return result;
    }
}
