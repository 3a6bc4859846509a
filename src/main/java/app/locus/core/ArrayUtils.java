package app.locus.core;

import java.util.Collection;
import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/**
 * Array helpers under the name that the first commit's files call: each hands on to the Kotlin
 * library's own (kotlin.collections.ArraysKt).
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** As ArraysKt.asList. */
    public static List<Integer> asList(int[] array) {
        return ArraysKt.asList(array);
    }

    /** As ArraysKt.asList. */
    public static <T> List<T> asList(T[] array) {
        return ArraysKt.asList(array);
    }

    /** As ArraysKt.contains. */
    public static boolean contains(int[] array, int element) {
        return ArraysKt.contains(array, element);
    }

    /** As ArraysKt.firstOrNull. */
    public static Float firstOrNull(float[] array) {
        return ArraysKt.firstOrNull(array);
    }

    /** As ArraysKt.firstOrNull. */
    public static <T> T firstOrNull(T[] array) {
        return ArraysKt.firstOrNull(array);
    }

    /** As ArraysKt.getOrNull. */
    public static <T> T getOrNull(T[] array, int index) {
        return ArraysKt.getOrNull(array, index);
    }

    /** As ArraysKt.indexOf. */
    public static int indexOf(int[] array, int element) {
        return ArraysKt.indexOf(array, element);
    }

    /** As ArraysKt.joinToString. */
    public static <T> String joinToString(T[] array, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1<? super T, ? extends CharSequence> transform) {
        return ArraysKt.joinToString(array, separator, prefix, postfix, limit, truncated, transform);
    }

    /** As ArraysKt.maxOrNull. */
    public static Double maxOrNull(double[] array) {
        return ArraysKt.maxOrNull(array);
    }

    /** As ArraysKt.minOrNull. */
    public static Double minOrNull(double[] array) {
        return ArraysKt.minOrNull(array);
    }

    /** As ArraysKt.toCollection. */
    public static <T, C extends Collection<? super T>> C toCollection(T[] array, C destination) {
        return ArraysKt.toCollection(array, destination);
    }

    /** As ArraysKt.toList. */
    public static List<Long> toList(long[] array) {
        return ArraysKt.toList(array);
    }

    /** As ArraysKt.toList. */
    public static <T> List<T> toList(T[] array) {
        return ArraysKt.toList(array);
    }
}
