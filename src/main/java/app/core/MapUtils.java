package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

import app.values.Pair2;

/**
 * Maps built from the project's own {@link Pair2} values (Kotlin's mapOf takes kotlin.Pair).
 */
public final class MapUtils {

    private MapUtils() {
    }

    /**
     * A map holding the pairs' first values as keys and second values as values, in the order of
     * the pairs; a later pair with an equal key replaces the earlier value (as Kotlin's mapOf).
     */
    public static <K, V> Map<K, V> mapOf(Pair2<? extends K, ? extends V>[] pairs) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>(pairs.length * 4 / 3 + 1);
        for (Pair2<? extends K, ? extends V> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }
}
