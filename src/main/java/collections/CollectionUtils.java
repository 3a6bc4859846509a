package collections;

import java.util.ArrayList;

/**
 * Helpers for collections.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * All elements of the given collections in one new list, in iteration order (for example all
     * waypoints of a map of cache id to its waypoints). The list is a copy, so it may be changed.
     */
    public static <T> ArrayList<T> flattenIterables(Iterable<? extends Iterable<? extends T>> iterables) {
        ArrayList<T> result = new ArrayList<>();
        for (Iterable<? extends T> one : iterables) {
            for (T item : one) {
                result.add(item);
            }
        }
        return result;
    }
}
