package app.coords;

import java.util.Arrays;

/**
 * Growable buffer of float coordinates (x, y pairs added one value at a time) for building the
 * screen path of a track part. {@link #values} may be longer than the filled part; only the first
 * {@link #size} values are valid.
 */
public final class CoordBuffer {

    /** Backing array; grows by doubling. */
    public float[] values;

    /** Number of values added. */
    public int size;

    public CoordBuffer() {
        this(32);
    }

    public CoordBuffer(int capacity) {
        values = new float[Math.max(capacity, 2)];
    }

    /** Appends one value, growing the backing array when it is full. */
    public void add(float value) {
        if (size == values.length) {
            values = Arrays.copyOf(values, values.length * 2);
        }
        values[size++] = value;
    }
}
