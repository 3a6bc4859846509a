/*
 * Holds a small immutable list in one flat array of at most 32 elements, and every change returns
 * a new list instead of modifying the array. An operation that would grow the list past 32 hands
 * over to PersistentVector, using the full 32-element array as the first block and a fresh 32-slot
 * tail that carries the overflow. Bulk growth past 32 goes through a PersistentVectorBuilder.
 * Removals that bring the size to zero return the shared EMPTY instance.
 */
package collections.persistent;

import kotlin.collections.ArraysKt;
import app.util15.AppHelpers;

import java.util.Arrays;
import java.util.Collection;
import java.util.ListIterator;

public final class ArrayPersistentList extends PersistentList {
    public static final ArrayPersistentList EMPTY = new ArrayPersistentList(new Object[0]);
    /**
     * This class never writes to the array after construction, because each modifying method
     * builds a new array or passes this one on unchanged.
     */
    public final Object[] array;

    public ArrayPersistentList(Object[] array) {
        this.array = array;
    }

    @Override
    public final int getSize() {
        return this.array.length;
    }

    @Override
    public final PersistentList insertAt(int index, Object value) {
        int size = this.array.length;
        AppHelpers.checkIndexInclusive(index, size);
        // Inserting at the end is the same as appending, including the overflow to
        // PersistentVector.
        if (index == size) {
            return append(value);
        }
        // Below 32 elements, a one-larger array is built from the prefix, a gap at index and the
        // suffix; for [a,b,c], index 1 and x, this gives [a,x,b,c].
        if (this.array.length < 32) {
            Object[] objArr = new Object[this.array.length + 1];
            ArraysKt.copyInto(this.array, objArr, 0, 0, index);
            ArraysKt.copyInto(this.array, objArr, index + 1, index, this.array.length);
            objArr[index] = value;
            return new ArrayPersistentList(objArr);
        }
        // At 32 elements the copied array stays 32 long: elements from index onward shift right by
        // one, the old last element becomes slot 0 of a new tail, and the result has 33 elements.
        // For example, inserting at 5 moves elements 5 to 30 into slots 6 to 31 and moves old
        // element 31 into the tail.
        Object[] objArr2 = Arrays.copyOf(this.array, this.array.length);
        ArraysKt.copyInto(this.array, objArr2, index + 1, index, this.array.length - 1);
        objArr2[index] = value;
        Object last = this.array[31];
        Object[] tail = new Object[32];
        tail[0] = last;
        return new PersistentVector(this.array.length + 1, 0, objArr2, tail);
    }

    @Override
    public final PersistentList append(Object value) {
        if (this.array.length < 32) {
            Object[] objArr = Arrays.copyOf(this.array, this.array.length + 1);
            objArr[this.array.length] = value;
            return new ArrayPersistentList(objArr);
        }
        // A full array becomes the vector's first block as it is, and the new value starts the
        // tail, giving size 33.
        Object[] objArr2 = this.array;
        Object[] tail = new Object[32];
        tail[0] = value;
        return new PersistentVector(objArr2.length + 1, 0, objArr2, tail);
    }

    @Override // java.util.List
    public final Object get(int index) {
        AppHelpers.checkIndex(index, this.array.length);
        return this.array[index];
    }

    @Override
    public final PersistentList appendAll(Collection elements) {
        int currentSize = this.array.length;
        // When the combined size fits in 32, the result stays an array list, filled in the
        // collection's iteration order.
        if (elements.size() + currentSize <= 32) {
            Object[] objArr = Arrays.copyOf(this.array, elements.size() + this.array.length);
            int pos = this.array.length;
            for (Object value : elements) {
                objArr[pos] = value;
                pos++;
            }
            return new ArrayPersistentList(objArr);
        }
        // Past 32 elements, a builder seeded with this list takes the new elements and builds the
        // larger structure.
        PersistentVectorBuilder builder = builder();
        builder.addAll(elements);
        return builder.build();
    }

    @Override // java.util.List
    public final int indexOf(Object element) {
        return ArraysKt.indexOf(this.array, element);
    }

    @Override
    public final PersistentVectorBuilder builder() {
        return new PersistentVectorBuilder(this, null, this.array, 0);
    }

    /**
     * Drops each element for which the predicate returns true and keeps the rest in order. Copying
     * starts at the first match, whose slot becomes the write position, and later non-matching
     * elements are compacted over it. For [a,b,c,d] with only b matching, c and d move to slots 1
     * and 2, giving [a,c,d].
     */
    @Override
    public final PersistentList filter(ElementPredicate predicate) {
        Object[] newArray = this.array;
        int currentSize = this.array.length;
        boolean copying = false;
        for (int i = 0; i < this.array.length; i++) {
            Object value = this.array[i];
            if (((Boolean) predicate.invoke(value)).booleanValue()) {
                if (!copying) {
                    newArray = Arrays.copyOf(this.array, this.array.length);
                    copying = true;
                    currentSize = i;
                }
            } else if (copying) {
                newArray[currentSize] = value;
                currentSize++;
            }
        }
        // If nothing matches, the count stays at the full length and the same instance is
        // returned; if everything matches, EMPTY is returned.
        if (currentSize == this.array.length) {
            return this;
        }
        return currentSize == 0 ? EMPTY : new ArrayPersistentList(ArraysKt.copyOfRange(newArray, 0, currentSize));
    }

    @Override // java.util.List
    public final int lastIndexOf(Object element) {
        // Null is matched by identity and other values by equals on the searched element, scanning
        // from the end.
        if (element == null) {
            for (int i = this.array.length - 1; i >= 0; i--) {
                if (this.array[i] == null) {
                    return i;
                }
            }
            return -1;
        }
        for (int i2 = this.array.length - 1; i2 >= 0; i2--) {
            if (element.equals(this.array[i2])) {
                return i2;
            }
        }
        return -1;
    }

    @Override // java.util.List
    public final ListIterator listIterator(int index) {
        // The index may equal the size, which places the cursor after the last element.
        AppHelpers.checkIndexInclusive(index, this.array.length);
        return new ArrayPersistentListIterator(index, this.array.length, this.array);
    }

    @Override
    public final PersistentList removeAt(int index) {
        AppHelpers.checkIndex(index, this.array.length);
        // Removing the only element returns the shared EMPTY list.
        if (this.array.length == 1) {
            return EMPTY;
        }
        // The copy keeps the first size-1 elements, then the part after index shifts left over it;
        // removeAt(0) on [a,b,c] yields [b,c].
        Object[] objArr = Arrays.copyOf(this.array, this.array.length - 1);
        ArraysKt.copyInto(this.array, objArr, index, index + 1, this.array.length);
        return new ArrayPersistentList(objArr);
    }

    @Override
    public final PersistentList replaceAt(int index, Object value) {
        AppHelpers.checkIndex(index, this.array.length);
        // The whole array is copied even though only one slot changes, so the original list stays
        // as it was.
        Object[] objArr = Arrays.copyOf(this.array, this.array.length);
        objArr[index] = value;
        return new ArrayPersistentList(objArr);
    }
}
