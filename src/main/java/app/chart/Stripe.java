/*
 * Immutable value holding one stripe's start position, length, color and label, with
 * field-by-field equality, a matching hash and a readable string form.
 */
package app.chart;

import app.dispatch20.PathUtils;
import pointer.PointerUtils;
import hashing.HashUtils;

public final class Stripe {
    public final float valueFromStart;
    public final float length;
    public final int color;
    public final int label;

    public Stripe(float pValueFromStart, float pLength, int pColor, int pLabel) {
        valueFromStart = pValueFromStart;
        length = pLength;
        color = pColor;
        label = pLabel;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Stripe)) return false;
        Stripe stripe = (Stripe) other;
        // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, which
        // keeps equals consistent with the Float.hashCode used in hashCode.
        if (Float.compare(this.valueFromStart, stripe.valueFromStart) != 0) return false;
        if (Float.compare(this.length, stripe.length) != 0) return false;
        if (this.color != stripe.color) return false;
        return this.label == stripe.label;
    }

    @Override
    public final int hashCode() {
        // Seeds with Float.hashCode(valueFromStart) times 31, folds in length and then color
        // through HashUtils with multiplier 31, and adds the label's hash last, so all four fields
        // compared in equals take part.
        return Integer.hashCode(this.label) + HashUtils.hashInt(
                this.color, HashUtils.hashFloat(
                        Float.hashCode(this.valueFromStart) * 31, this.length, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder buf = PointerUtils.builderWithTwoFloats(
                "Stripe2(valueFromStart=", this.valueFromStart, ", length=", this.length, ", color=");
        return PathUtils.appendTail(
                this.color, this.label,
                ", label=", ")", buf);
    }
}
