package app.util9;

import java.util.Map;

import kotlin.collections.Grouping;
import kotlin.collections.GroupingKt;

/**
 * Packing helpers of compiled Compose code.
 */
public final class AppHelpers {

    private AppHelpers() {
    }

    /** Two ints in one long, first in the high 32 bits (the layout of IntOffset / IntSize). */
    public static long packIntPair(int first, int second) {
        return ((long) first << 32) | (second & 0xFFFFFFFFL);
    }

    /** How many elements of the grouping's source fall under each key, in first-seen key order. */
    public static <T, K> Map<K, Integer> countOccurrences(Grouping<T, K> grouping) {
        return GroupingKt.eachCount(grouping);
    }
}
