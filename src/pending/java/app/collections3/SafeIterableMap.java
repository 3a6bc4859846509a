/*
 * Insertion-ordered map kept as a doubly linked list of SafeEntry from head to tail, with size
 * counting the entries. put scans the list and appends only keys it has not seen. iterator hands
 * out AscendingIterator objects and records each as a weak key, so an iterator leaves the registry
 * once nothing else references it. equals, hashCode and toString all walk the list through
 * iterator.
 */
package app.collections3;

import androidx.lifecycle.j0_2;
import androidx.lifecycle.m0_2;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class SafeIterableMap implements Iterable<Map.Entry<Object, j0_2>> {
    public SafeEntry head;
    public final WeakHashMap iterators = new WeakHashMap();
    public int size = 0;
    public SafeEntry tail;

    public final Object put(m0_2 key, j0_2 value) {
        SafeEntry entry;
        for (entry = this.head; entry != null && !entry.key.equals(key); entry = entry.next) {}
        // An existing key keeps its old value: put returns that value and leaves the map
        // unchanged, while a new key returns null.
        if (entry != null) {
            return entry.value;
        }
        SafeEntry safeEntry = new SafeEntry(key, value);
        this.size++;
        SafeEntry safeEntry2 = this.tail;
        // Empty map: the new entry becomes both head and tail.
        if (safeEntry2 == null) {
            this.head = safeEntry;
            this.tail = safeEntry;
        } else {
            safeEntry2.next = safeEntry;
            safeEntry.previous = safeEntry2;
            this.tail = safeEntry;
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap safeIterableMap = (SafeIterableMap) obj;
        // Entries are then compared pairwise in insertion order, so the same mappings put in a
        // different order make the maps unequal.
        if (this.size != safeIterableMap.size) {
            return false;
        }
        Iterator it2 = iterator();
        Iterator it3 = safeIterableMap.iterator();
        while (it2.hasNext() && it3.hasNext()) {
            Map.Entry next = (Map.Entry) it2.next();
            Object next2 = it3.next();
            if ((next == null && next2 != null) || (next != null && !next.equals(next2))) {
                return false;
            }
        }
        return (it2.hasNext() || it3.hasNext()) ? false : true;
    }

    @Override
    public final int hashCode() {
        // Summing entry hashes ignores order, so two maps that differ only in order still share a
        // hash.
        int hashCode = 0;
        Iterator it2 = iterator();
        while (it2.hasNext()) {
            hashCode += ((Map.Entry) ((AscendingIterator) it2).next()).hashCode();
        }
        return hashCode;
    }

    @Override
    public final Iterator<Map.Entry<Object, j0_2>> iterator() {
        AscendingIterator ascendingIterator = new AscendingIterator();
        ascendingIterator.end = this.tail;
        // On an empty map both bounds are null, so hasNext is false at once.
        ascendingIterator.next = this.head;
        this.iterators.put(ascendingIterator, Boolean.FALSE);
        return ascendingIterator;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator it2 = iterator();
        while (it2.hasNext()) {
            sb.append(((Map.Entry) ((AscendingIterator) it2).next()).toString());
            // The separator goes only between entries: a=1 then b=2 give [a=1, b=2], and an empty
            // map gives [].
            if (it2.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
