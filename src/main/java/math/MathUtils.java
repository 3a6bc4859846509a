package math;

import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

/**
 * Small numeric helpers (the compiled forms of Kotlin's roundToInt / coerceIn and a linear range
 * mapping), shared by layout, map-tile and routing-profile code.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** Rounds half up to the nearest int, as Kotlin's roundToInt; NaN throws IllegalArgumentException. */
    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }

    /** Rounds half up to the nearest int, as Kotlin's roundToInt; NaN throws IllegalArgumentException. */
    public static int roundToInt(double value) {
        return MathKt.roundToInt(value);
    }

    /** value limited to min..max (min must not exceed max, else IllegalArgumentException). */
    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /**
     * Maps value linearly from the range fromStart..fromEnd onto toStart..toEnd: fromStart gives
     * toStart and fromEnd gives toEnd (e.g. -1..1 onto 0.6..0.1: -1 gives 0.6, 0 gives 0.35, 1 gives
     * 0.1). Values outside the source range are extrapolated; callers clamp first. A source range
     * of zero length gives toStart.
     */
    public static double interpolate(double value, double fromStart, double fromEnd, double toStart, double toEnd) {
        double span = fromEnd - fromStart;
        if (span == 0.0) {
            return toStart;
        }
        return toStart + (value - fromStart) * (toEnd - toStart) / span;
    }
}
