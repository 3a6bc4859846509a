/*
 * Sorted map from long keys to values, stored in parallel arrays. Lookups use binary search.
 * insertEntry never changes this instance; it builds a new one, and slots whose value is null are
 * treated as removed and left out of the copy.
 */
package app.persistent3;

import org.jetbrains.annotations.NotNull;

public final class LongKeyedArray {
    public final long[] keys;
    public final Object[] values;
    public final int size;

    // Binary search over the sorted keys; a negative result means the key is absent.
    public int indexOfKey(long key) {
        int l = 0;
        int r = this.size - 1;
        if (r != -1) {
            long[] a = this.keys;
            // A single entry is compared directly: -1 means the key belongs before it and -2 after
            // it, the same encoding as the general search result.
            if (r == 0) {
                long first = a[0];
                if (first == key) {
                    return 0;
                }
                if (first > key) {
                    return -1;
                }
                return -2;
            }
            while (r >= l) {
                int m = (l + r) >>> 1;
                long d = (a[m] - key);

                if (d < 0) {
                    l = m + 1;
                } else if (d <= 0) {
                    return m;
                } else {
                    r = m - 1;
                }
            }
            // Example: keys [10,20,30] and key 25. m=1 gives l=2, then m=2 gives r=1, and the
            // result is -3, meaning insertion point 2.
            return -l - 1;
        }
        // An empty array gives -1, insertion point 0.
        return -l - 1;
    }

    // Copies the entries that still have a value and inserts the new one in key order.
    @NotNull
    public LongKeyedArray insertEntry(@NotNull Object value, long key) {
        // Counts non-null values across the whole values array, not only the first size slots,
        // then adds one slot for the new entry.
        int targetSize = 0;
        for (Object item : this.values) {
            if (item != null) {
                ++targetSize;
            }
        }
        ++targetSize;
        long[] newKeys = new long[targetSize];
        Object[] newValues = new Object[targetSize];
        if (targetSize > 1) {
            int i = 0;
            int j = 0;
            while (j < targetSize && i < this.size) {
                long currentKey = this.keys[i];
                Object v = this.values[i];
                // At the first larger key the new entry is placed and the loop stops without
                // advancing i, so keys[i] is copied by the second loop. An equal key is not
                // replaced; the new entry lands after it.
                if (currentKey > key) {
                    newKeys[j] = key;
                    newValues[j] = value;
                    ++j;
                    break;
                }

                if (v != null) {
                    newKeys[j] = currentKey;
                    newValues[j] = v;
                    ++j;
                }
                ++i;
            }

            // Example: keys [10,30] plus key 20. 10 is copied, 30 exceeds 20 so 20 is written
            // next, then 30 is copied, giving [10,20,30]. If no key is larger, the new entry goes
            // in the last slot.
            if (i == this.size) {
                newKeys[targetSize - 1] = key;
                newValues[targetSize - 1] = value;
            } else {
                while (j < targetSize) {
                    long currentKey = this.keys[i];
                    Object v = this.values[i];
                    if (v != null) {
                        newKeys[j] = currentKey;
                        newValues[j] = v;
                        ++j;
                    }
                    ++i;
                }
            }
        } else {
            newKeys[0] = key;
            newValues[0] = value;
        }

        return new LongKeyedArray(targetSize, newKeys, newValues);
    }

    public LongKeyedArray(int size, long[] keys, Object[] values) {
        super();
        this.size = size;
        this.keys = keys;
        this.values = values;
    }
}
