package app.holder;

import java.util.Arrays;

/**
 * Ordered set of action IDs: the external-app actions of one kind (ExternalAppActions'
 * defaultIconNormal / defaultIconTinted). ExternalAppActions adds each registered action's ID with
 * {@link #set(long)}; ActionRegistry lists them by index ({@link #size}, {@link #get(int)}) in
 * insertion order. An ID is held once.
 */
public final class Holder {

    /** Number of IDs held. */
    public int size;

    private long[] ids = new long[8];

    /**
     * @param initial the IDs to start with: a long[] or an Iterable of numbers; null (the
     *                callers' form) starts empty
     */
    public Holder(Object initial) {
        if (initial instanceof long[]) {
            for (long id : (long[]) initial) {
                set(id);
            }
        } else if (initial instanceof Iterable) {
            for (Object id : (Iterable<?>) initial) {
                set(((Number) id).longValue());
            }
        }
    }

    /** The ID at this position (0 until size - 1, insertion order). */
    public long get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index " + index + ", size " + size);
        }
        return ids[index];
    }

    /** Adds the ID at the end, unless it is held already. */
    public void set(long id) {
        if (contains(id)) {
            return;
        }
        if (size == ids.length) {
            ids = Arrays.copyOf(ids, size * 2);
        }
        ids[size++] = id;
    }

    /** Whether the ID is held. */
    public boolean contains(long id) {
        for (int i = 0; i < size; i++) {
            if (ids[i] == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "Holder" + Arrays.toString(Arrays.copyOf(ids, size));
    }
}
