package app.locus.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

/**
 * Copying list operations whose callers keep working on an ArrayList. The other collection
 * helpers that once stood here are the Kotlin library's own (kotlin.collections.CollectionsKt).
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * A new list holding the first collection's items followed by the second's, both in their
     * own order. Neither input is changed.
     */
    public static <T> ArrayList<T> combine(Collection<? extends T> first, Iterable<? extends T> second) {
        ArrayList<T> result = new ArrayList<>(first);
        if (second instanceof Collection) {
            result.addAll((Collection<? extends T>) second);
        } else {
            for (T item : second) {
                result.add(item);
            }
        }
        return result;
    }

    /** A copy of the collection with the item added at the end. */
    public static <T> ArrayList<T> appendItem(Collection<? extends T> items, T item) {
        ArrayList<T> result = new ArrayList<>(items.size() + 1);
        result.addAll(items);
        result.add(item);
        return result;
    }

    /**
     * A copy of the items without the first one equal to the given item; the rest keep their
     * order. When no item is equal, the copy holds all items.
     */
    public static <T> ArrayList<T> removeItem(Iterable<? extends T> items, T item) {
        ArrayList<T> result = new ArrayList<>();
        boolean removed = false;
        for (T current : items) {
            if (!removed && Objects.equals(current, item)) {
                removed = true;
                continue;
            }
            result.add(current);
        }
        return result;
    }
}
