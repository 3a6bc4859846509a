/*
 * Holds no fields. equals compares fixed constants, so any two instances compare equal, and
 * hashCode always returns one value.
 */
package app.chart.ticks;

import app.ui.common.CommonUtils;
import app.units2.Dp;

public final class UnboundedRange extends Object {
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UnboundedRange)) return false;
        return Dp.areEqual(0.0F, 0.0F)
                && Dp.areEqual(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(Float.POSITIVE_INFINITY) + (Float.hashCode(0.0F) * 31);
    }
}
