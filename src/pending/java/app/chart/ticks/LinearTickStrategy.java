/*
 * Places ticks on the xStep grid of the context's text range. They are thinned by a spacing and
 * shifted by an offset, both read from style attributes through the two stored functions.
 * computeTicks finds the first grid value at or after the visible start whose index, counted from
 * minX plus offset steps, is a multiple of the spacing, which is widened for label width. It then
 * walks that grid, snapping each value and stopping at the range bounds. getStartOffset and
 * getFirstTickValue derive positions from the same offset and spacing.
 */
package app.chart.ticks;

import app.attributes.AttributeMap;
import app.chart.layout.LayerMargins;
import app.locus.builders.BuiltList;
import app.map.state.DelegatingContext;
import app.map.state.ProviderContext;
import app.ranges.DoubleRange;
import app.util.Preconditions;
import app.util14.AxisValues;

import kotlin.jvm.functions.Function1;

import numbers.MathHelpers;

import java.util.ArrayList;
import java.util.List;

public final class LinearTickStrategy implements TickStrategy {
    public final Function1<? super AttributeMap, Integer> spacing;
    public final Function1<? super AttributeMap, Integer> offset;

    public LinearTickStrategy(Function1<? super AttributeMap, Integer> function1, Function1<? super AttributeMap, Integer> function12) {
        this.spacing = function1;
        this.offset = function12;
    }

    /**
     * Reads the offset, in xStep units, on each call. A negative value goes to Preconditions.fail,
     * and 0 is returned if that call returns.
     */
    public final int getOffset(ProviderContext context) {
        Number rVar = (Number) offset.invoke(context.getStyleInfo().attributes);
        if (rVar.intValue() >= 0) {
            return rVar.intValue();
        }
        Preconditions.fail("`offset` must return a nonnegative value.");
        return 0;
    }

    /**
     * Like getOffset, but zero is rejected too, since spacing later acts as a divisor and a
     * modulus.
     */
    public final int getSpacing(ProviderContext context) {
        Number rVar = (Number) spacing.invoke(context.getStyleInfo().attributes);
        if (rVar.intValue() > 0) {
            return rVar.intValue();
        }
        Preconditions.fail("`spacing` must return a positive value.");
        return 0;

    }

    /**
     * Ignores margins and visibleRange; getVisibleRange returns the same AxisValues.fromRanges
     * result.
     */
    @Override
    public final List createLabels(ProviderContext context, LayerMargins margins, DoubleRange visibleRange) {
        return AxisValues.fromRanges(context.getTextRange());
    }

    /**
     * Example: maxX 10, getXLength() 10, xStep 1, offset 2 and spacing 3 give 10 - (10 - 2) % 3 =
     * 8.
     */
    @Override
    public final Double getStartOffset(ProviderContext context) {
        return context.getTextRange().getMaxX()
                - (context.getTextRange().getXLength() - context.getTextRange().getXStep() * getOffset(context))
                % (context.getTextRange().getXStep() * getSpacing(context));
    }

    @Override
    public final List computeTicks(DelegatingContext context, DoubleRange visibleRange, DoubleRange fullRange, float maxLabelWidth) {
        double start = visibleRange.start;
        ProviderContext innerContext = context.context;
        int spacing = getSpacing(context);
        int offset = getOffset(context);
        // Widen the spacing so that labels of the given width fit between ticks.
        int step = spacing * (maxLabelWidth == 0.0F ? 1 : (int) (float) Math.ceil(maxLabelWidth / (context.dimensions.xSpacing * spacing)));
        double stepsFromMin = (start - innerContext.getTextRange().getMinX()) / innerContext.getTextRange().getXStep() - offset;
        double stepCount = step;
        // Rounds start up to the next grid index that is a multiple of step, and the outer % turns
        // an exact multiple back to 0. Example: minX 0, xStep 1, offset 1, step 3 and start 5 give
        // stepsFromMin 4, (3 - 1) % 3 = 2, so firstValue is 7.
        double firstValue = innerContext.getTextRange().getXStep() * ((stepCount - stepsFromMin % stepCount) % stepCount) + start;
        double minRemainder = innerContext.getTextRange().getMinX() % innerContext.getTextRange().getXStep();
        ArrayList list = new ArrayList<>();
        // Walk from two steps before the first value until one value past the visible end.
        int index = -2;
        boolean passedEnd = false;
        while (true) {
            int nextIndex = index + 1;
            // Starting at index -2 yields up to two values before firstValue; each value is
            // derived by multiplication from firstValue rather than by repeated adding.
            double indexOffset = index * step;
            double value = innerContext.getTextRange().getXStep() * indexOffset + firstValue;
            double xStep = innerContext.getTextRange().getXStep();
            // The distance from minRemainder is rounded to a whole step count, halves going away
            // from zero, before scaleAndShift rebuilds the value.
            double stepsFromRemainder = (value - minRemainder) / innerContext.getTextRange().getXStep();
            double abs = Math.abs(stepsFromRemainder);
            double snapped = MathHelpers.scaleAndShift(Math.signum(stepsFromRemainder),
                    abs % 1.0 >= 0.5 ? Math.ceil(abs) : Math.floor(abs), xStep, minRemainder);
            // Values below minX or equal to fullRange.start are skipped and the walk continues. A
            // value above maxX or equal to fullRange.end ends the walk without being added.
            if (!(snapped < innerContext.getTextRange().getMinX()) && snapped != fullRange.start) {
                if (snapped > innerContext.getTextRange().getMaxX() || snapped == fullRange.end) {
                    return list;
                }
                list.add(Double.valueOf(snapped));
                // The first value past visibleRange.end sets passedEnd; the second is added and
                // the list returned, so up to two values lie beyond the visible end.
                if (snapped > visibleRange.end) {
                    if (passedEnd) {
                        return list;
                    }
                    passedEnd = true;
                }
            }
            index = nextIndex;
        }
    }

    @Override
    public final boolean shouldDraw(DelegatingContext context) {
        return true;
    }

    @Override
    public final Double getFirstTickValue(ProviderContext context) {
        // Example: minX 0, xStep 2 and offset 3 give 6, the same point computeTicks counts grid
        // indices from.
        double min = context.getTextRange().getMinX();
        double offsetSteps = getOffset(context);
        return context.getTextRange().getXStep() * offsetSteps + min;
    }

    @Override
    public final float distanceFromStart(float value, ProviderContext context, LayerMargins margins) {
        // Positive only when value lies past margins.minX; for example, value 5 with minX 8 gives
        // 0.
        float diff = value - margins.minX;
        if (diff < 0.0f) {
            return 0.0f;
        }
        return diff;
    }

    @Override
    public final float distanceFromEnd(float value, ProviderContext context, LayerMargins margins) {
        // Positive only when value exceeds margins.maxX, otherwise 0.
        float diff = value - margins.maxX;
        if (diff < 0.0f) {
            return 0.0f;
        }
        return diff;
    }

    @Override
    public final BuiltList getVisibleRange(ProviderContext context, LayerMargins margins, DoubleRange visibleRange) {
        return AxisValues.fromRanges(context.getTextRange());
    }

    @Override
    public final boolean isAlwaysInside(ProviderContext context) {
        return false;
    }
}
