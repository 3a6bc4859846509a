/*
 * Produces evenly spaced values between min and max as a Function0, which TickCalculator hands to
 * a cache's getOrCompute. A base step comes from the explicit step or from max's order of
 * magnitude. When extraPadding is nonzero, the step is enlarged so that at most
 * floor(containerSize / extraPadding) steps span the range. It prefers a whole divisor of the
 * current step count, so the last value still lands on max. Each value is multiplied by scale,
 * which lets callers mirror a range into negatives.
 */
package app.chart.ticks;

import java.util.List;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.ListIterator;

import kotlin.jvm.functions.Function0;

public final class NiceStepTicks implements Function0 {
    public final Double step;
    public final double max;
    public final float extraPadding;
    public final double min;
    public final float containerSize;
    /**
     * Multiplier applied to every emitted value; TickCalculator passes 1 or -1.
     */
    public final int scale;

    public NiceStepTicks(Double step, double max, float extraPadding, double min, float containerSize, int scale) {
        super();
        this.step = step;
        this.max = max;
        this.extraPadding = extraPadding;
        this.min = min;
        this.containerSize = containerSize;
        this.scale = scale;
    }

    @Override
    public final Object invoke() {
        ArrayList ticks = new ArrayList();
        Double step = this.step;
        double max = this.max;
        double stepValue;
        if (step != null) {
            stepValue = step;
        } else {
            // Without an explicit step, this uses one tenth of the largest power of ten not above
            // max. Example: max=350 gives 10. When max is 0 the length max-min is used instead.
            double magnitude = max != 0.0 ? max : max - this.min;
            stepValue = Math.pow(10.0, Math.floor(Math.log10(magnitude)) - 1.0);
        }

        float extra = this.extraPadding;
        double min = this.min;
        if (extra != 0.0f) {
            double length = max - min;
            // Example: length 300, containerSize 100 and extraPadding 30 give floor(3.33) = 3
            // slots and targetStep 100.
            double targetStep = length / (float) Math.floor(this.containerSize / extra);
            double stepCount = length / stepValue;
            Double wholeStepCount = stepCount;
            // A fractional count such as 2.5 skips the divisor search and falls back to
            // ceil(targetStep / stepValue).
            if (stepCount != Math.floor(stepCount)) {
                wholeStepCount = null;
            }
            double multiplier;
            if (wholeStepCount != null) {
                int count = (int) wholeStepCount.doubleValue();
                // Collect the divisors of the step count.
                List factors = CollectionsKt.createListBuilder();
                factors.add(Integer.valueOf(1));
                // Trial division up to the square root adds each divisor with its partner. For
                // count 30 the sorted list is 1, 2, 3, 5, 6, 10, 15, and count itself is never
                // added.
                int floorSqrt = (int) (float) Math.sqrt((float) count);
                int i = 2;
                if (2 <= floorSqrt) {
                    while (true) {
                        if (count % i == 0) {
                            factors.add(Integer.valueOf(i));
                            int i2 = count / i;
                            // Without this check a square root, such as 5 for count 25, would be
                            // added twice.
                            if (i2 != i) {
                                factors.add(Integer.valueOf(i2));
                            }
                        }
                        if (i == floorSqrt) {
                            break;
                        }
                        i++;
                    }
                }
                CollectionsKt.sort(factors);
                List sortedFactors = CollectionsKt.build(factors);
                if (sortedFactors != null) {
                    // Smallest divisor that gives a step at least as large as the target.
                    ListIterator iterator = sortedFactors.listIterator(0);
                    Integer factor = null;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (((Number) next).intValue() * stepValue >= targetStep) {
                            factor = (Integer) next;
                            break;
                        }
                    }
                    // In the example, stepValue 10 and targetStep 100 make 10 the first factor
                    // that reaches the target, so the multiplier is 10.
                    if (factor != null) {
                        multiplier = factor.intValue();
                    } else {
                        // No divisor reached the target, so the step rounds up to the next whole
                        // multiple instead.
                        multiplier = Math.ceil(targetStep / stepValue);
                    }
                } else {
                    multiplier = Math.ceil(targetStep / stepValue);
                }
            } else {
                multiplier = Math.ceil(targetStep / stepValue);
            }
            // Rounding up makes stepValue at least targetStep, so the step count stays at or below
            // the slot count.
            stepValue *= multiplier;
        }

        // Truncation drops any partial last step. Because d2 is incremented before use, values run
        // from min + step to min + intVal * step and min itself is not emitted; the example gives
        // 100, 200, 300.
        int intVal = (int) ((max - min) / stepValue);
        int d2 = 0;
        while (d2 < intVal) {
            double scaleValue = scale;
            d2++;
            ticks.add(Double.valueOf((d2 * stepValue + min) * scaleValue));
        }

        return ticks;
    }
}
