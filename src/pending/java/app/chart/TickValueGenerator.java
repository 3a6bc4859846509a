/*
 * Axis tick strategy for evenly spaced ticks. generateTicks reads a step from the style attribute
 * under ColorUtils.timeKey and an offset under ColorUtils.heartRateKey. It returns every offset
 * plus a whole multiple of the step that falls inside the scale range. getVisibleRange and
 * createLabels each return a one-element list holding the interval's end. Both edge distances are
 * always zero.
 */
package app.chart;

import app.buffer.ListBuilder;
import app.chart.scale.ScaleContext;
import app.chart.ticks.TickStrategy;
import app.locus.core.AppHelpers;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.map.state.DelegatingContext;
import app.map.state.ProviderContext;
import app.attributes.AttributeMap;
import app.graphics.StyleKey;
import app.math2.ValueRange;

import java.util.ArrayList;
import java.util.List;

public final class TickValueGenerator implements TickStrategy {
    @Override
    public List getVisibleRange(ProviderContext providerContext, ScaleContext polarAxisRenderer, ValueRange axisInterval) {
        polarAxisRenderer.getClass();
        ListBuilder builder = CollectionsKt.createListBuilder();
        builder.add((Double) Double.valueOf(axisInterval.end));
        return AppHelpers.finalizeBuffer(builder);
    }

    @Override
    public List generateTicks(DelegatingContext context, ValueRange region, ValueRange scaleInfo, float f) {
        ProviderContext providerContext = context.base;
        AttributeMap attributes = providerContext.getStyleInfo().attributes;
        StyleKey timeKey = ColorUtils.timeKey;

        attributes.getClass();
        timeKey.getClass();
        Object objTime = attributes.entries.get(timeKey);
        // Both attributes must be present: a missing entry makes getClass() throw
        // NullPointerException.
        objTime.getClass();
        double time = ((Number) objTime).doubleValue();
        // A zero step would never advance the loop below, and a negative one would move away from
        // the end, so both give an empty list instead.
        if (time <= 0.0d) {
            return EmptyList.INSTANCE;
        }
        AttributeMap attributes2 = providerContext.getStyleInfo().attributes;
        StyleKey heartKey = ColorUtils.heartRateKey;
        attributes2.getClass();
        heartKey.getClass();
        Object objHeart = attributes2.entries.get(heartKey);
        objHeart.getClass();
        double heartRate = ((Number) objHeart).doubleValue();
        double rangeStart = Double.valueOf(scaleInfo.start).doubleValue();
        // Example with step 5, offset 2 and range 11 to 27: ceil((11 - 2) / 5) = ceil(1.8) = 2, so
        // the first tick is 12, followed by 17, 22 and 27.
        double firstTickIndex = Math.ceil((rangeStart - heartRate) / time);
        double firstTickValue = firstTickIndex * time + heartRate;
        List result = new ArrayList();
        double tickIndex = firstTickIndex;
        double tickValue = firstTickValue;
        // The end value is inclusive, and a start above the end gives an empty list. A tick past
        // the end only by rounding (3 * 0.1 against an end of 0.3) still counts as the end tick.
        while (tickValue <= Double.valueOf(scaleInfo.end).doubleValue() + time * 1e-9) {
            result.add(Double.valueOf(tickValue));
            tickIndex += 1.0d;
            // Each value is recomputed from its index instead of adding the step repeatedly, so
            // rounding error doesn't build up over many ticks.
            tickValue = tickIndex * time + heartRate;
        }
        return result;
    }

    @Override
    public ListBuilder createLabels(ProviderContext providerContext, ScaleContext polarAxisRenderer, ValueRange axisInterval) {
        polarAxisRenderer.getClass();
        ListBuilder builder = CollectionsKt.createListBuilder();
        builder.add((Double) Double.valueOf(axisInterval.end));
        return AppHelpers.finalizeBuffer(builder);
    }

    @Override
    public float distanceFromEnd(float v, ProviderContext providerContext, ScaleContext context) {
        context.getClass();
        return 0.0f;
    }

    @Override
    public float distanceFromStart(float v, ProviderContext providerContext, ScaleContext context) {
        context.getClass();
        return 0.0f;
    }
}
