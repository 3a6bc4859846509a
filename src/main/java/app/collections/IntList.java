package app.collections;

import java.util.Arrays;

/**
 * Growable list of primitive ints. Readers may use {@link #values} directly: only the first
 * {@link #size} entries are valid (setting {@code size = 0} empties the list).
 */
public final class IntList {
    public int[] values;
    public int size;

    /**
     * @param initial values to start with (copied), or null for an empty list
     */
    public IntList(int[] initial) {
        if (initial == null) {
            this.values = new int[10];
        } else {
            this.values = Arrays.copyOf(initial, Math.max(initial.length, 10));
            this.size = initial.length;
        }
    }

    private void ensureCapacity(int capacity) {
        if (capacity > values.length) {
            values = Arrays.copyOf(values, Math.max(capacity, values.length + (values.length >> 1) + 1));
        }
    }

    public void add(int value) {
        ensureCapacity(size + 1);
        values[size++] = value;
    }

    public int get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index " + index + ", size " + size);
        }
        return values[index];
    }

    /**
     * Removes the value at {@code index}, shifting the later values down, and returns it.
     */
    public int removeAt(int index) {
        int removed = get(index);
        System.arraycopy(values, index + 1, values, index, size - index - 1);
        size--;
        return removed;
    }

    /**
     * Removes the first occurrence of {@code value}; false when it is not in the list.
     */
    public boolean remove(int value) {
        int index = indexOf(value);
        if (index < 0) {
            return false;
        }
        removeAt(index);
        return true;
    }

    public int indexOf(int value) {
        for (int i = 0; i < size; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public boolean contains(int value) {
        return indexOf(value) >= 0;
    }

    /** The values held, in order, as a new array of {@link #size} items. */
    public int[] toArray() {
        return Arrays.copyOf(values, size);
    }

    public boolean isEmpty() {
        return size == 0;
    }

    @Override
    public String toString() {
        return Arrays.toString(Arrays.copyOf(values, size));
    }
}
