/*
 * Presents a fixed array of enum constants as a read-only, random-access list. Size and positional
 * reads go straight to the array. Lookups by element check just the slot at the element's ordinal
 * instead of scanning, so they run in constant time.
 */
package app.enums;

import app.actions7.CompositeCallback;
import kotlin.collections.ArraysKt;
import kotlin.collections.AbstractList;
import app.strings.StringConcat;

import java.io.Serializable;
import java.util.RandomAccess;

public final class EnumEntries<T extends Enum<T>> extends AbstractList<T> implements EnumList<T>, RandomAccess, Serializable {
    /**
     * Slot i is expected to hold the constant whose ordinal is i; the lookup methods rely on this.
     */
    public final T[] entries;

    public EnumEntries(T[] entries) {
        super();
        this.entries = entries;
    }

    @Override // kotlin.collections.AbstractList
    public final int getSize() {
        return this.entries.length;
    }

    @Override
    public final boolean contains(Object element) {
        if (!(element instanceof Enum)) {
            return false;
        }
        T element2 = (T) element;
        // For example, with three entries, an element of ordinal 2 is compared by identity with
        // slot 2, while ordinal 5 makes getOrNull give null and the result false.
        return ((Enum) ArraysKt.getOrNull(this.entries, element2.ordinal())) == element2;
    }

    @Override // kotlin.collections.AbstractList, java.util.List
    public final T get(int index) {
        T[] tArr = this.entries;
        if (index >= 0 && index < tArr.length) {
            return tArr[index];
        }
        // The out-of-range index and the array length are passed to the failure call; the null
        // below is returned only if that call comes back.
        CompositeCallback.throwIndexOutOfBounds(StringConcat.concat(index, tArr.length, "index: ", ", size: "));
        return null;
    }

    @Override // kotlin.collections.AbstractList, java.util.List
    public final int indexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        T element2 = (T) element;
        int iOrdinal = element2.ordinal();
        if (((Enum) ArraysKt.getOrNull(this.entries, iOrdinal)) == element2) {
            return iOrdinal;
        }
        return -1;
    }

    @Override // kotlin.collections.AbstractList, java.util.List
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        T element2 = (T) element;
        int iOrdinal = element2.ordinal();
        // Only one slot can match, so this gives the same answer as indexOf.
        if (((Enum) ArraysKt.getOrNull(this.entries, iOrdinal)) == element2) {
            return iOrdinal;
        }
        return -1;
    }
}
