package app.track2.ids;

import java.util.Arrays;

/**
 * Ids of track locations (ElmeVio.deletePointRange collects the ids of the locations it drops),
 * each kept once, in the order they were first added. Only the first {@link #count} entries of the
 * backing array are valid.
 */
public final class IdSet {

    /** Number of distinct ids held. */
    public int count;

    private long[] items;

    /**
     * @param initial ids to start with (a {@code long[]}, copied), or null for an empty set
     */
    public IdSet(Object initial) {
        this.items = new long[10];
        if (initial instanceof long[]) {
            for (long id : (long[]) initial) {
                add(id);
            }
        }
    }

    /**
     * Adds the id unless it is already held.
     *
     * @return true when the id was added
     */
    public boolean add(long id) {
        if (contains(id)) {
            return false;
        }
        if (count == items.length) {
            items = Arrays.copyOf(items, items.length + (items.length >> 1) + 1);
        }
        items[count++] = id;
        return true;
    }

    public boolean contains(long id) {
        for (int i = 0; i < count; i++) {
            if (items[i] == id) {
                return true;
            }
        }
        return false;
    }

    /** A copy of the held ids, in the order they were added. */
    public long[] values() {
        return Arrays.copyOf(items, count);
    }
}
