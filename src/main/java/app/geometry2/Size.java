/*
 * Wraps one long holding a width and a height as float bit patterns, and supplies static helpers
 * that act on the raw long so callers need no Size object. Every helper unpacks by shifting or
 * masking that long, and times repacks the scaled pair the same way. Equality and hashing use the
 * long's bits directly.
 */
package app.geometry2;

import app.dispatch20.PathUtils;

import androidx.compose.ui.geometry.GeometryUtilsKt;

// width in the high 32 bits, height in the low 32 bits, both as float bits
public final class Size {
    public final long packedValue;

    public Size(long packedValue) {
        this.packedValue = packedValue;
    }

    /**
     * This is pure bit equality: 0.0 and -0.0 count as different, and identical NaN patterns count
     * as equal.
     */
    public static final boolean equals_impl0(long first, long second) {
        return first == second;
    }

    public static final float getHeight(long packedValue) {
        return Float.intBitsToFloat((int) (packedValue & 0xffffffffL));
    }

    public static final float getMinDimension(long packedValue) {
        // Masking with 0x7fffffff drops each sign bit, so the minimum is taken over absolute
        // values; e.g. width -3 and height 2 give 2.
        return Math.min(Float.intBitsToFloat((int) (packedValue >> 32 & 0x7fffffffL)),
                Float.intBitsToFloat((int) (packedValue & 0x7fffffffL)));
    }

    public static final float getWidth(long packedValue) {
        return Float.intBitsToFloat((int) (packedValue >> 32));
    }

    // 9205357640488583168L marks an unspecified size
    public static final boolean isEmpty_impl0(long packedValue) {
        // Besides the unspecified marker, a width or height at or below zero counts as empty; a
        // NaN dimension compares false, so it does not make the size empty.
        return packedValue == 9205357640488583168L | Float.intBitsToFloat((int) (packedValue >> 32)) <= 0.0F
                | Float.intBitsToFloat((int) (packedValue & 0xffffffffL)) <= 0.0F;
    }

    public static final long times(float factor, long packedValue) {
        float width = Float.intBitsToFloat((int) (packedValue >> 32)) * factor;
        float height = Float.intBitsToFloat((int) (packedValue & 0xffffffffL)) * factor;
        long widthBits = Float.floatToRawIntBits(width);
        // The height bits are masked to 32 bits before the OR, so the sign extension of a negative
        // height cannot overwrite the width; e.g. (10, 4) times 0.5 packs (5, 2).
        return Float.floatToRawIntBits(height) & 0xffffffffL | widthBits << 32;
    }

    public static String toString_impl0(long packedValue) {
        if (packedValue != 9205357640488583168L) {
            return PathUtils.concat("Size(", GeometryUtilsKt.toStringAsFixed(Float.intBitsToFloat((int) (packedValue >> 32)), 1), ", ",
                    GeometryUtilsKt.toStringAsFixed(Float.intBitsToFloat((int) (packedValue & 0xffffffffL)), 1), ")");
        }
        return "Size.Unspecified";
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Size) {
            long otherValue = ((Size) obj).packedValue;
            if (this.packedValue == otherValue) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(packedValue);
    }

    @Override
    public final String toString() {
        return toString_impl0(packedValue);
    }
}
