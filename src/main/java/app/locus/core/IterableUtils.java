package app.locus.core;

import kotlin.collections.CollectionsKt;

/**
 * Iterable helpers under the name that the first commit's files call: each hands on to the Kotlin
 * library's own (kotlin.collections.CollectionsKt).
 */
public final class IterableUtils {

    private IterableUtils() {
    }

    /** As CollectionsKt.collectionSizeOrDefault. */
    public static <T> int collectionSizeOrDefault(Iterable<? extends T> items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }

    /** As CollectionsKt.collectionSizeOrDefault. */
    public static <T> int sizeOrDefault(Iterable<? extends T> items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }
}
