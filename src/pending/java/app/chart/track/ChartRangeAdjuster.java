/*
 * Zoom-in step for a chart. Each call halves the visible span, down to a minimum, keeps the focus
 * point at the same fraction of the view and writes the new range back to the state. When the
 * state holds null, the visible range falls back to the full range. Three further states are only
 * handed to TrackChartFragment.clampedMidpoint to choose the focus point.
 */
package app.chart.track;

import androidx.compose.runtime.MutableState;

import kotlin.ranges.RangesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChartRangeAdjuster implements Function0 {
    public final kotlin.ranges.ClosedFloatingPointRange fullRange;
    public final double minHalfSpan;
    public final MutableState visibleRangeState;
    public final MutableState rangeState;
    public final MutableState maxState;
    public final MutableState minState;

    public ChartRangeAdjuster(kotlin.ranges.ClosedFloatingPointRange fullRange, double minHalfSpan, MutableState visibleRangeState, MutableState rangeState, MutableState maxState, MutableState minState) {
        this.fullRange = fullRange;
        this.minHalfSpan = minHalfSpan;
        this.visibleRangeState = visibleRangeState;
        this.rangeState = rangeState;
        this.maxState = maxState;
        this.minState = minState;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState = this.visibleRangeState;
        kotlin.ranges.ClosedFloatingPointRange visible = (kotlin.ranges.ClosedFloatingPointRange) mutableState.getValue();
        kotlin.ranges.ClosedFloatingPointRange full = this.fullRange;
        if (visible == null) {
            visible = full;
        }
        // New half span: half of the current span, but never below the minimum
        double halfSpan = (((Number) visible.getEndInclusive()).doubleValue() - ((Number) visible.getStart()).doubleValue()) / 2.0;
        double minSpan = this.minHalfSpan;
        if (halfSpan < minSpan) {
            halfSpan = minSpan;
        }
        double midpoint = TrackChartFragment.clampedMidpoint(this.rangeState, this.maxState, this.minState, visible);
        // Keep the midpoint at the same relative position, then clamp into the full range
        double start = RangesKt.coerceIn(midpoint - (midpoint - ((Number) visible.getStart()).doubleValue())
                / (((Number) visible.getEndInclusive()).doubleValue() - ((Number) visible.getStart()).doubleValue()) * halfSpan,
                ((Number) full.getStart()).doubleValue(), ((Number) full.getEndInclusive()).doubleValue() - halfSpan);
        // The new range is halfSpan long. Example: with visible 0..100, full 0..1000 and focus 40,
        // halfSpan is 50 and start = 40 - 0.4 * 50 = 20, so the range becomes 20..70 with 40 still
        // at 0.4 of it.
        mutableState.setValue(kotlin.ranges.RangesKt.rangeTo(start, halfSpan + start));
        return Unit.INSTANCE;
    }
}
