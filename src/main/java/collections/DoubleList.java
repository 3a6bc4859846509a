package collections;

import java.util.Arrays;

/**
 * Growable list of primitive doubles. Callers read {@link #data} directly; only the first
 * {@link #size} entries are valid.
 */
public final class DoubleList {
    public double[] data;
    public int size;

    public DoubleList() {
        this.data = new double[10];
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
}
