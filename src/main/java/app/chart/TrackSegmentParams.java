/*
 * Value object pairing an undefined-state color, held as an unsigned long, with a list of
 * segments, with equality and hashing over both fields.
 */
package app.chart;

import java.util.ArrayList;

import app.values.ULong;
import d4.ColorFormat;

public final class TrackSegmentParams {
    public final long colorUndefined;
    public final ArrayList segments;

    public TrackSegmentParams(long pColorUndefined, ArrayList pSegment) {
        colorUndefined = pColorUndefined;
        segments = pSegment;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TrackSegmentParams)) return false;
        TrackSegmentParams that = (TrackSegmentParams) other;
        int i = ColorFormat.stable;
        // The color is compared through ULong.areEqual and the segments through ArrayList.equals,
        // so the lists must match element by element in the same order.
        return ULong.areEqual(this.colorUndefined,
                that.colorUndefined)
                && this.segments.equals(that.segments);
    }

    public final int hashCode() {
        int i = ColorFormat.stable;
        return this.segments.hashCode() + (Long.hashCode(this.colorUndefined) * 31);
    }

    public final String toString() {
        // Prints the color in hex through ColorFormat.toHexString.
        return "TrackSegmentParams(colorUndefined=" + ColorFormat.toHexString(colorUndefined) + ", segments=" + this.segments + ")";
    }
}
