/*
 * Turns a y range into axis values by running NiceStepTicks through the context's cache.
 * computeSteps checks the step from the style and builds the provider. computeRangeSteps splits
 * the range at zero when the range crosses it and computes each side with scale 1 or -1. It then
 * appends the boundary value that the provider leaves out.
 */
package app.chart.ticks;

import app.attributes.AttributeMap;
import app.attributes.KeyedCache;
import app.cache3.ValueRange;
import app.core5.ResultHandler;
import app.locus.core.CollectionUtils;
import kotlin.collections.CollectionsKt;
import app.map.state.ProviderContext;
import app.util.Preconditions;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class TickCalculator {
    public final Function1<? super AttributeMap, Double> stepProvider;
    public final boolean inclusive;
    /**
     * One static key shared by all instances, passed to every getOrCompute call.
     */
    public static final ResultHandler CACHE = new ResultHandler(16);

    public TickCalculator(Function1<? super AttributeMap, Double> function1, boolean inclusive) {
        this.stepProvider = function1;
        this.inclusive = inclusive;
    }

    public final List computeSteps(ProviderContext context, double min, double max, float containerSize, float extraPadding, int scale) {
        Double step = stepProvider.invoke(context.getStyleInfo().attributes);
        // A null step is allowed and lets NiceStepTicks derive one; a non-null step not above 0,
        // NaN included, is rejected.
        if (step != null && !(step > 0.0)) {
            Preconditions.fail("`step` must return a positive value.");
            return null;
        }

        KeyedCache cache = context.getCache();
        // Carries every input NiceStepTicks reads, so calls that differ in any of them hand
        // getOrCompute different arguments.
        Object[] patchedArgs = new Object[]{step, max, min, Float.valueOf(containerSize), Float.valueOf(extraPadding), Integer.valueOf(scale)};
        NiceStepTicks ticksProvider = new NiceStepTicks(step, max, extraPadding, min, containerSize, scale);

        return (List) cache.getOrCompute(CACHE, patchedArgs, ticksProvider);
    }

    public final ArrayList computeRangeSteps(ProviderContext context, float min, float max, ScaleSpec spec) {
        ValueRange range = context.getTextRange().getYRange(spec);

        // A product of at least 0 means both ends share a sign or one is zero, so no split is
        // needed.
        if (range.min * range.max >= 0.0) {
            ValueRange range2 = context.getTextRange().getYRange(spec);
            double end = range2.max;
            if (end > 0.0) {
                // This method's min and max fill computeSteps' containerSize and extraPadding
                // slots.
                return CollectionUtils.plus(computeSteps(context, range2.min, end, min, max, 1), range2.min);
            }
            // The range is nonpositive here: bounds are mirrored and scale -1 flips the values
            // back. With step 10 and extraPadding 0, -50..-10 gives -20, -30, -40, -50, then -10.
            return CollectionUtils.plus(computeSteps(context, Math.abs(end), Math.abs(range2.min), min, max, -1), range2.max);
        }

        // The range crosses zero: positive and negative steps are computed separately.
        ValueRange fullRange = context.getTextRange().getYRange(spec);
        double end = fullRange.max;
        // Each side gets a share of the container size proportional to its extent from zero; zero
        // is appended once at the end.
        List positiveSteps = computeSteps(context, 0.0, end, (float) (end / fullRange.length()) * min, max, 1);
        List negativeSteps = computeSteps(context, 0.0, Math.abs(fullRange.min), (float) (-fullRange.min / fullRange.length()) * min, max, -1);

        return CollectionsKt.plus(CollectionsKt.plus(positiveSteps, negativeSteps), 0.0);
    }
}
