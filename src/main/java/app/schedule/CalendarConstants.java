/*
 * Holds static lookup tables that are all built once in the static initializer, each through
 * toMap, so every map iterates in the order its pairs were written. The tables map month codes to
 * zero-based numbers and weekday codes to Monday-based numbers 1 to 7. A third table translates
 * java.util.Calendar day-of-week numbers to that same Monday-based numbering, and a fixed
 * TimeRange is kept beside them. checkNonNegative is a separate validator that throws on the first
 * negative number in a list.
 */
package app.schedule;

import kotlin.collections.MapsKt;
import app.values.Pair2;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class CalendarConstants {
    // Maps java.util.Calendar day-of-week numbers to Monday-based day numbers.
    public static final Map<Integer, Integer> previousWeekday;
    /**
     * Zero-based like the java.util.Calendar month constants, so "JAN" gives 0 and "DEC" gives 11.
     */
    public static final Map<String, Integer> monthNumbers;
    public static final Map<String, Integer> weekdayCodes;
    public static final TimeRange noRange;
    /** Month codes (JAN to DEC) to zero-based month numbers, as monthNumbers. */
    public static final Map<String, Integer> MONTHS;
    /** Weekday codes (MO to SU) to day numbers 1 to 7, as weekdayCodes. */
    public static final Map<String, Integer> WEEKDAYS;

    static {
        Pair2[] pairArr = new Pair2[12];
        pairArr[0] = new Pair2("JAN", 0);
        pairArr[1] = new Pair2("FEB", 1);
        pairArr[2] = new Pair2("MAR", 2);
        pairArr[3] = new Pair2("APR", 3);
        pairArr[4] = new Pair2("MAY", 4);
        pairArr[5] = new Pair2("JUN", 5);
        pairArr[6] = new Pair2("JUL", 6);
        pairArr[7] = new Pair2("AUG", 7);
        pairArr[8] = new Pair2("SEP", 8);
        pairArr[9] = new Pair2("OCT", 9);
        pairArr[10] = new Pair2("NOV", 10);
        pairArr[11] = new Pair2("DEC", 11);
        monthNumbers = toMap(pairArr);
        Pair2[] pairArr2 = new Pair2[7];
        pairArr2[0] = new Pair2("MO", 1);
        pairArr2[1] = new Pair2("TU", 2);
        pairArr2[2] = new Pair2("WE", 3);
        pairArr2[3] = new Pair2("TH", 4);
        pairArr2[4] = new Pair2("FR", 5);
        pairArr2[5] = new Pair2("SA", 6);
        pairArr2[6] = new Pair2("SU", 7);
        weekdayCodes = toMap(pairArr2);
        Pair2[] pairArr3 = new Pair2[7];
        pairArr3[0] = new Pair2(2, 1);
        pairArr3[1] = new Pair2(3, 2);
        pairArr3[2] = new Pair2(4, 3);
        pairArr3[3] = new Pair2(5, 4);
        pairArr3[4] = new Pair2(6, 5);
        pairArr3[5] = new Pair2(7, 6);
        // Sunday is 1 in java.util.Calendar but last in a Monday-based week, so it maps to 7,
        // while Monday (2) maps to 1.
        pairArr3[6] = new Pair2(1, 7);
        previousWeekday = toMap(pairArr3);
        noRange = new TimeRange(new Time(99, 99), new Time(99, 99));
        // These assignments share the map objects rather than copying them, so MONTHS and
        // monthNumbers are the same map, as are WEEKDAYS and weekdayCodes.
        MONTHS = monthNumbers;
        WEEKDAYS = weekdayCodes;
    }

    /** The pairs as a map (first to second), in their order; a later pair wins a repeated key. */
    private static <K, V> Map<K, V> toMap(Pair2[] pairs) {
        // LinkedHashMap keeps insertion order. The casts to K and V are unchecked, so a pair of
        // the wrong types fails only when a value is later read.
        Map<K, V> map = new java.util.LinkedHashMap<>();
        for (Pair2 pair : pairs) {
            map.put((K) pair.getFirst(), (V) pair.getSecond());
        }
        return map;
    }

    /**
     * An empty list passes. Each element must be a Number or the cast throws ClassCastException.
     * -0.0 and NaN pass because neither compares below 0.0. A list such as [1, -2] fails with
     * IllegalStateException "Invalid value(s) specified: [1, -2]".
     */
    public static final void checkNonNegative(List list) {
        if (!list.isEmpty()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                if (((Number) iterator.next()).doubleValue() < 0.0d) {
                    Preconditions.failIllegalState(list, "Invalid value(s) specified: ");
                    return;
                }
            }
        }
    }
}
