package collections;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Map helpers for Java callers, done by the Kotlin standard library.
 */
public final class MapUtils {

    private MapUtils() {
    }

    /** A map of the pairs' keys to their values, in the pairs' order; a later key wins. */
    public static <K, V> Map<K, V> toMap(Iterable<? extends Pair<? extends K, ? extends V>> pairs) {
        return MapsKt.toMap(pairs);
    }
}
