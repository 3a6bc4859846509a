package pointer;

import java.util.Map;

/**
 * {@link PointerUtils#putTwoInts} under the name the named-colour table uses (ResourceValueProvider).
 */
public final class MapHelper {

    private MapHelper() {
    }

    /** Puts name1 -> value1 and name2 -> value2 into map. */
    public static void putPair(int value1, Map map, String name1, int value2, String name2) {
        PointerUtils.putTwoInts(value1, map, name1, value2, name2);
    }
}
