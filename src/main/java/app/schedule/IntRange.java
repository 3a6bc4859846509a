/*
 * An immutable start, end and interval triple with value equality. DaysRule and WeeksRule seed
 * their lists with one, 1 to 7 and 1 to 53 respectively, each with interval 0.
 */
package app.schedule;

import pointer.PointerUtils;

import v1.HashUtils;

public final class IntRange {
    public final int start;
    public final int end;
    public final int interval;

    /**
     * Values are stored unchecked, so nothing requires start to be at most end.
     */
    public IntRange(int start, int end, int interval) {
        this.start = start;
        this.end = end;
        this.interval = interval;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IntRange)) {
            return false;
        }
        IntRange intRange = (IntRange) other;
        if (this.start != intRange.start) {
            return false;
        }
        if (this.end != intRange.end) {
            return false;
        }
        return this.interval == intRange.interval;
    }

    public int hashCode() {
        // Adds the interval's hash to a combination of the start hash times 31 and the end,
        // computed by HashUtils.hashInts.
        return Integer.hashCode(this.interval) + HashUtils.hashInts(this.end, Integer.hashCode(this.start) * 31, 31);
    }

    public String toString() {
        StringBuilder buildIndexed = PointerUtils.builderWithTwoInts(this.start, this.end, "IntRange(start=", ", end=", ", interval=");
        return HashUtils.appendIntThen(this.interval, ")", buildIndexed);
    }
}
