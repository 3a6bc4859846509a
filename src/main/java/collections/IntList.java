package collections;

import java.util.Arrays;

/**
 * Growable list of primitive ints. Callers read {@link #data} directly; only the first
 * {@link #size} entries are valid.
 */
public final class IntList {
    public int[] data;
    public int size;

    /**
     * @param initial values to start with (copied), or null for an empty list
     */
    public IntList(int[] initial) {
        if (initial == null) {
            this.data = new int[10];
        } else {
            this.data = Arrays.copyOf(initial, Math.max(initial.length, 10));
            this.size = initial.length;
        }
    }

    /**
     * Makes room for at least {@code capacity} values, growing by half again (at least to the
     * requested size) and keeping the stored values.
     */
    public void ensureCapacity(int capacity) {
        if (capacity > data.length) {
            data = Arrays.copyOf(data, Math.max(capacity, data.length + (data.length >> 1) + 1));
        }
    }

    public void add(int value) {
        ensureCapacity(size + 1);
        data[size++] = value;
    }
}
