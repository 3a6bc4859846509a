/*
 * Wraps a stroke width value and compares two widths through Dp.areEqual.
 */
package app.map.shapes;

import app.units2.Dp;

public final class StrokeWidth {
    public final float value;

    public StrokeWidth(float value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        // Equality goes through Dp.areEqual instead of the float == operator.
        return this == other
                || other instanceof StrokeWidth
                && Dp.areEqual(value, ((StrokeWidth) other).value);
    }

    @Override
    public int hashCode() {
        // Hashes the raw float bits of value.
        return Float.hashCode(value);
    }
}
