/*
 * Doubly linked map entry whose key and value are final, while next and previous are public links
 * that the list and its iterators update. equals compares key and value with another SafeEntry,
 * and hashCode XORs their hashes. Both call methods on key and value, so a null one throws.
 */
package app.collections3;

import androidx.lifecycle.j0_2;

import java.util.Map;

public final class SafeEntry implements Map.Entry {
    public final Object key;
    public SafeEntry next;
    public SafeEntry previous;
    public final j0_2 value;

    public SafeEntry(Object key, j0_2 value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeEntry)) {
            return false;
        }
        SafeEntry entry = (SafeEntry) obj;
        return this.key.equals(entry.key) && this.value.equals(entry.value);
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override
    public final Object setValue(Object obj) {
        // Always throws, because the value field is final.
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
