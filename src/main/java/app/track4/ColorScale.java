/*
 * Maps a float to a color int by picking the first stop whose threshold is at or above the value.
 */
package app.track4;

import kotlin.collections.ArraysKt;
import app.values.Pair2;

import util.ThrowHelpers;

import java.util.List;

public abstract class ColorScale {
    /**
     * The stops rise in order and end at positive infinity, so every non-NaN value finds a stop.
     * Reordering them would change which color wins.
     */
    public static final Pair2[] stops = new Pair2[]{
            new Pair2(-0.15f, 870305),
            new Pair2(-0.1f, 1402304),
            new Pair2(-0.05f, 2001125),
            new Pair2(-0.01f, 6600182),
            new Pair2(0.01f, 10395294),
            new Pair2(0.05f, 16771899),
            new Pair2(0.1f, 16752640),
            new Pair2(0.15f, 16011550),
            new Pair2(Float.POSITIVE_INFINITY, 12986408)};

    public static final List stopList = ArraysKt.toList(stops);

    public static int colorFor(float elevation) {
        if (Float.isNaN(elevation)) {
            elevation = 0.0f;
        }
        // Example: 0.03 is above -0.15, -0.1, -0.05, -0.01 and 0.01, first fits 0.05, and gets
        // that stop's color. NaN becomes 0 and lands on the 0.01 stop.
        for (Pair2 stop : stops) {
            if (elevation <= ((Number) stop.getFirst()).floatValue()) {
                return ((Number) stop.getSecond()).intValue();
            }
        }
        ThrowHelpers.noSuchElement("Array contains no element matching the predicate.");
        return 0;
    }
}
