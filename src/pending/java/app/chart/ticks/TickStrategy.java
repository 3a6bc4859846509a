/*
 * Defines how an axis computes labels, tick values, visible range and edge distances. shouldDraw
 * defaults to true and isAlwaysInside to false. getStartOffset and getFirstTickValue return null
 * unless overridden, as LinearTickStrategy does.
 */
package app.chart.ticks;

import app.chart.layout.LayerMargins;
import app.locus.builders.BuiltList;
import app.map.state.DelegatingContext;
import app.map.state.ProviderContext;
import app.ranges.DoubleRange;

import java.util.List;

public interface TickStrategy {
    List createLabels(ProviderContext context, LayerMargins margins, DoubleRange visibleRange);

    default Double getStartOffset(ProviderContext context) {
        return null;
    }

    List computeTicks(DelegatingContext context, DoubleRange visibleRange, DoubleRange fullRange, float maxLabelWidth);

    default boolean shouldDraw(DelegatingContext context) {
        return true;
    }

    default Double getFirstTickValue(ProviderContext context) {
        return null;
    }

    BuiltList getVisibleRange(ProviderContext context, LayerMargins margins, DoubleRange visibleRange);

    float distanceFromStart(float position, ProviderContext context, LayerMargins margins);

    float distanceFromEnd(float position, ProviderContext context, LayerMargins margins);

    default boolean isAlwaysInside(ProviderContext context) {
        return false;
    }
}
