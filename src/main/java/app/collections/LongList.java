package app.collections;

import java.util.Arrays;

/**
 * Growable list of primitive longs. Readers may use {@link #values} directly: only the first
 * {@link #size} entries are valid (setting {@code size = 0} empties the list).
 */
public final class LongList {
    public long[] values;
    public int size;

    /**
     * @param initial values to start with (copied), or null for an empty list
     */
    public LongList(long[] initial) {
        if (initial == null) {
            this.values = new long[10];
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

    public void add(long value) {
        ensureCapacity(size + 1);
        values[size++] = value;
    }

    public long get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index " + index + ", size " + size);
        }
        return values[index];
    }

    /**
     * Removes the value at {@code index}, shifting the later values down, and returns it.
     */
    public long removeAt(int index) {
        long removed = get(index);
        System.arraycopy(values, index + 1, values, index, size - index - 1);
        size--;
        return removed;
    }

    /**
     * Removes the first occurrence of {@code value}; false when it is not in the list.
     */
    public boolean remove(long value) {
        int index = indexOf(value);
        if (index < 0) {
            return false;
        }
        removeAt(index);
        return true;
    }

    public int indexOf(long value) {
        for (int i = 0; i < size; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A new list holding a copy of the values from {@code from} (inclusive) to {@code to}
     * (exclusive); the POI database reads its collected ids in chunks this way.
     */
    public LongList slice(int from, int to) {
        if (from < 0 || to > size || from > to) {
            throw new IndexOutOfBoundsException("Range " + from + ".." + to + ", size " + size);
        }
        return new LongList(Arrays.copyOfRange(values, from, to));
    }

    public boolean contains(long value) {
        return indexOf(value) >= 0;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    @Override
    public String toString() {
        return Arrays.toString(Arrays.copyOf(values, size));
    }
}
