/*
 * Converts between sp and dp using two parallel sample arrays. Each conversion looks up the input
 * in one array and maps it onto the other through AppUtils.lookupAndInterpolate. The same pair of
 * arrays serves both directions, and equality, hashing and toString all go by array content.
 */
package text.fontscale;

import app.util7.AppUtils;

import java.util.Arrays;

import util.ThrowHelpers;

public final class FontScaleConverter implements FontScale {

    /**
     * Entry i here corresponds to entry i of toDpValues. Both arrays are kept by reference, so
     * later edits by the caller change the results.
     */
    public final float[] fromSpValues;
    public final float[] toDpValues;

    public FontScaleConverter(float[] fontScaleSamples, float[] pixelDensitySamples) {
        // For example, lengths 3 and 2, or two empty arrays, are rejected before any field is set.
        if ((fontScaleSamples.length != pixelDensitySamples.length) || (fontScaleSamples.length == 0)) {
            ThrowHelpers.illegalArgument("Array lengths must match and be nonzero");
            // If ThrowHelpers.illegalArgument returns normally, throw null raises a NullPointerException.
            throw null;
        }
        this.fromSpValues = fontScaleSamples;
        this.toDpValues = pixelDensitySamples;
    }

    @Override
    public float dpToSp(float dpValue) {
        // Same helper as spToDp with the arrays swapped: the dp samples are searched and the sp
        // samples supply the result.
        return AppUtils.lookupAndInterpolate(dpValue, this.toDpValues, this.fromSpValues);
    }

    @Override
    public boolean equals(Object other) {
        var result = true;
        if (this != other) {
            result = false;
            if (other != null && other instanceof FontScaleConverter) {
                FontScaleConverter another = (FontScaleConverter) other;
                // Converters built from distinct arrays holding equal values are equal, which
                // matches the content-based hashCode.
                if (Arrays.equals(this.fromSpValues, another.fromSpValues) && Arrays.equals(this.toDpValues, another.toDpValues)) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return (Arrays.hashCode(this.fromSpValues) * 31) + Arrays.hashCode(this.toDpValues);
    }

    @Override
    public float spToDp(float value) {
        // The sp samples are searched and the dp samples supply the result; the argument order
        // alone sets the direction.
        return AppUtils.lookupAndInterpolate(value, this.fromSpValues, this.toDpValues);
    }

    @Override
    public String toString() {
        return "FontScaleConverter{fromSpValues=" + Arrays.toString(this.fromSpValues) + ", toDpValues=" + Arrays.toString(this.toDpValues) + '}';
    }
}
