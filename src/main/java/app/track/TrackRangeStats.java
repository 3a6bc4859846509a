package app.track;

import app.span.SpanBuilder;
import app.values.LazyValue;

/**
 * Holds a track range (start-end index) together with two values that are computed lazily
 * for this range.
 */
public final class TrackRangeStats {
    public final LazyValue firstValue;
    public final LazyValue secondValue;
    public final int startIndex;
    public final int endIndex;

    /**
     * The values are not computed here. Each metric function keeps this object and reads
     * startIndex and endIndex from it when evaluated.
     */
    public TrackRangeStats(SpanBuilder source, int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.firstValue = new LazyValue(new TrackMetricFunction(source, this, 0));
        this.secondValue = new LazyValue(new TrackMetricFunction(source, this, 1));
    }

    /**
     * Track length over the range, returned as a double.
     */
    public final double getFirstValue() {
        return ((Number)firstValue.getValue()).doubleValue();
    }

    /**
     * Distance to startIndex, returned as a double.
     */
    public final double getSecondValue() {
        return ((Number) secondValue.getValue()).doubleValue();
    }

    /**
     * The distance to startIndex ({@link #getSecondValue()}), under the name the navigation
     * panel's alert lookup calls.
     */
    public final double distance() {
        return getSecondValue();
    }

    /** First point index of the range ({@link #startIndex}), as the JSON writers name it. */
    public final int getIndexFrom() {
        return startIndex;
    }

    /** Last point index of the range ({@link #endIndex}), as the JSON writers name it. */
    public final int getIndexTo() {
        return endIndex;
    }

    /**
     * The range's own length ({@link #getFirstValue()}), under the name the track-warnings sheet
     * (bridemex.DistanceRow) shows it by.
     */
    public final double getDistance() {
        return getFirstValue();
    }

    /**
     * The distance from the track start to the range ({@link #getSecondValue()}), under the name
     * the track-warnings sheet shows it by.
     */
    public final double getSecondaryDistance() {
        return getSecondValue();
    }
}
