package app.map.sort;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Order of the items in the map items picker. The ordinal picks the sort in
 * ItemSorter.sortItems (0 by weight and name, 1 by distance, 2 by time); the key is what the
 * chosen order is stored under.
 */
public enum SortOrder {
    SMART(100L),
    DISTANCE(101L),
    TIME(102L);

    /** All orders, in declaration order. */
    public static final List<SortOrder> entries = Collections.unmodifiableList(Arrays.asList(values()));

    /** Stored value of this order. */
    public final long key;

    SortOrder(long key) {
        this.key = key;
    }
}
