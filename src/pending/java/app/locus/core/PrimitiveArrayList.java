/*
 * Each query casts data to int[] or float[] on every call. A data object that does not match its
 * type therefore throws ClassCastException at the first query, not at construction. Lookups match
 * only the exact wrapper class, and float lookups compare bit patterns.
 */
package app.locus.core;

import kotlin.collections.ArraysKt;

import java.util.RandomAccess;

/**
 * Read-only list view over a primitive array: type 0 wraps an int[], any other type a float[].
 */
public final class PrimitiveArrayList extends ClassList implements RandomAccess {
    /**
     * The constructor stores the array as given, and every method reads it in place, so size and
     * elements follow any later writes to that array.
     */
    public final Object data;
    public final int type;

    public PrimitiveArrayList(Object data, int type) {
        super(0);
        this.type = type;
        this.data = data;
    }

    @Override
    public final boolean contains(Object element) {
        switch (this.type) {
            case 0:
                // Only an Integer matches; a Long or Short with the same value returns false even
                // if the array holds it.
                if (element instanceof Integer) {
                    return ArraysKt.contains((int[]) this.data, ((Number) element).intValue());
                }
                return false;
            default:
                if (!(element instanceof Float)) {
                    return false;
                }
                float floatValue = ((Number) element).floatValue();
                float[] values = (float[]) this.data;
                int length = values.length;
                int i = 0;
                while (i < length) {
                    float value = values[i];
                    i++;
                    // Comparing floatToIntBits follows Float.equals, not ==. NaN is found when the
                    // array holds NaN, while 0.0f and -0.0f differ, so {0.0f} does not contain
                    // -0.0f.
                    if (Float.floatToIntBits(value) == Float.floatToIntBits(floatValue)) {
                        return true;
                    }
                }
                return false;
        }
    }

    @Override
    public final Object get(int index) {
        switch (this.type) {
            case 0:
                // An index outside 0 to length - 1 throws ArrayIndexOutOfBoundsException from the
                // array access.
                return Integer.valueOf(((int[]) this.data)[index]);
            default:
                return Float.valueOf(((float[]) this.data)[index]);
        }
    }

    @Override
    public final int indexOf(Object element) {
        switch (this.type) {
            case 0:
                if (element instanceof Integer) {
                    return ArraysKt.indexOf((int[]) this.data, ((Number) element).intValue());
                }
                return -1;
            default:
                if (!(element instanceof Float)) {
                    return -1;
                }
                float floatValue = ((Number) element).floatValue();
                float[] values = (float[]) this.data;
                int length = values.length;
                for (int i = 0; i < length; i++) {
                    if (Float.floatToIntBits(values[i]) == Float.floatToIntBits(floatValue)) {
                        return i;
                    }
                }
                return -1;
        }
    }

    @Override
    public final boolean isEmpty() {
        switch (this.type) {
            case 0:
                return ((int[]) this.data).length == 0;
            default:
                return ((float[]) this.data).length == 0;
        }
    }

    @Override
    public final int lastIndexOf(Object element) {
        switch (this.type) {
            case 0:
                if (element instanceof Integer) {
                    int intValue = ((Number) element).intValue();
                    int[] values = (int[]) this.data;
                    // Scans from the end, so for {3, 5, 3} lastIndexOf(3) returns 2 while
                    // indexOf(3) returns 0.
                    for (int index = values.length - 1; index >= 0; index--) {
                        if (intValue == values[index]) {
                            return index;
                        }
                    }
                    return -1;
                }
                return -1;
            default:
                if (!(element instanceof Float)) {
                    return -1;
                }
                float floatValue = ((Number) element).floatValue();
                float[] values = (float[]) this.data;
                for (int index = values.length - 1; index >= 0; index--) {
                    if (Float.floatToIntBits(values[index]) == Float.floatToIntBits(floatValue)) {
                        return index;
                    }
                }
                return -1;
        }
    }

    @Override
    public final int getSize() {
        // Read from the array length on each call, so an empty array gives 0 and agrees with
        // isEmpty.
        switch (this.type) {
            case 0:
                return ((int[]) this.data).length;
            default:
                return ((float[]) this.data).length;
        }
    }
}
