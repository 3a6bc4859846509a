/*
 * Wraps one float size. Equality delegates to Dp.areEqual on the two sizes, while hashCode uses
 * Float.hashCode of the same field.
 */
package app.chart.ticks;

import app.ui.common.CommonUtils;
import app.units2.Dp;

public final class ConstantFloat extends CommonUtils {
    public final float size;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConstantFloat)) return false;
        ConstantFloat that = (ConstantFloat) other;
        return Dp.areEqual(this.size, that.size);
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(size);
    }

    public ConstantFloat(float size) {
        this.size = size;
    }
}
