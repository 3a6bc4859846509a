package app.locus.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;

/**
 * Copying list operations whose callers keep working on an ArrayList. The other collection
 * helpers under this name hand on to the Kotlin library's own (kotlin.collections.CollectionsKt).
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

    /** As CollectionsKt.collectionSizeOrDefault. */
    public static <T> int collectionSizeOrDefault(Iterable<? extends T> items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }

    /** As CollectionsKt.first. */
    public static <T> T first(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    /** As CollectionsKt.firstOrNull. */
    public static <T> T firstOrNull(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    /** As CollectionsKt.last. */
    public static <T> T getLast(List<? extends T> list) {
        return CollectionsKt.last(list);
    }

    /** As CollectionsKt.last. */
    public static <T> T last(List<? extends T> list) {
        return CollectionsKt.last(list);
    }

    /** As CollectionsKt.listOf. */
    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }

    /** As CollectionsKt.listOf. */
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /** As CollectionsKt.plus. */
    public static <T> List<T> plus(Collection<? extends T> items, Iterable<? extends T> elements) {
        return CollectionsKt.plus(items, elements);
    }

    /** As CollectionsKt.plus. */
    public static <T> List<T> plus(Collection<? extends T> items, T element) {
        return CollectionsKt.plus(items, element);
    }

    /** As CollectionsKt.collectionSizeOrDefault. */
    public static <T> int sizeOrDefault(Iterable<? extends T> items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }

    /** As CollectionsKt.sorted. */
    public static <T extends Comparable<? super T>> List<T> sorted(Iterable<? extends T> items) {
        return CollectionsKt.sorted(items);
    }

    /** As CollectionsKt.sortedWith. */
    public static <T> List<T> sortedCopy(Iterable<? extends T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    /** As CollectionsKt.sortedWith. */
    public static <T> List<T> sortedWith(Iterable<? extends T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    /** As CollectionsKt.take. */
    public static <T> List<T> take(Iterable<? extends T> items, int count) {
        return CollectionsKt.take(items, count);
    }

    /** As CollectionsKt.take. */
    public static <T> List<T> takeFirst(Iterable<? extends T> items, int count) {
        return CollectionsKt.take(items, count);
    }

    /** As CollectionsKt.toIntArray. */
    public static int[] toIntArray(Collection<Integer> items) {
        return CollectionsKt.toIntArray(items);
    }

    /** As CollectionsKt.toList. */
    public static <T> List<T> toList(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    /** As CollectionsKt.toLongArray. */
    public static long[] toLongArray(Collection<Long> items) {
        return CollectionsKt.toLongArray(items);
    }

    /** As CollectionsKt.toSet. */
    public static <T> Set<T> toSet(Iterable<? extends T> items) {
        return CollectionsKt.toSet(items);
    }
}
