package rangeutils;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/** Integer ranges as the track label layer walks geometry parts (Kotlin's {@code until}). */
public final class RangeUtils {

    private RangeUtils() {
    }

    /** The range from start up to end, end excluded: (0, 3) gives 0, 1, 2. */
    public static IntRange until(int start, int end) {
        return RangesKt.until(start, end);
    }
}
