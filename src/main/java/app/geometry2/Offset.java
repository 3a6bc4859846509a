/*
 * Static helpers doing vector arithmetic on offsets packed into a long, plus a value wrapper
 * around one packed long. The arithmetic helpers unpack x from the high 32 bits and y from the low
 * 32 bits, compute in float, and repack with raw bits, so NaN bit patterns survive the round trip.
 */
package app.geometry2;

import androidx.compose.ui.geometry.GeometryUtilsKt;


/**
 * Offset packed into a long: x in the high 32 bits, y in the low 32 bits.
 */
public final class Offset {

    public final long packed;

    public Offset(long packed) {
        this.packed = packed;
    }

    /**
     * Mask bit 1 keeps the current x, otherwise x becomes 0; bit 2 keeps the current y, otherwise
     * y becomes default2. For example, mask 1 on (3, 4) with default2 7 gives (3, 7).
     */
    public static long copy(float default2, int mask, long this2) {
        float selectedX = (mask & 1)!=0
                ? Float.intBitsToFloat((int)(this2>>32))
                : 0f;
        float selectedY = (mask & 2)!=0
                ? Float.intBitsToFloat((int)(this2 & 0xFFFFFFFFL))
                : default2;

        long bitsX = (long)Float.floatToRawIntBits(selectedX) << 32;
        // Masking to the low 32 bits stops the sign extension of a negative y from overwriting x.
        long bitsY = Float.floatToRawIntBits(selectedY) & 0xFFFFFFFFL;
        return bitsX | bitsY;
    }

    /**
     * Dividing by zero follows IEEE float rules and gives infinities or NaN, not an exception.
     */
    public static final long divide(float divisor, long offset) {
        float x = Float.intBitsToFloat((int)(offset>>32)) / divisor;
        float y = Float.intBitsToFloat((int)(offset & 4294967295L)) / divisor;
        long bitsX = (long)Float.floatToRawIntBits(x) << 32;
        long bitsY = (long)Float.floatToRawIntBits(y) & 4294967295L;
        return bitsX | bitsY;
    }

    /**
     * Compares raw bits, so 0.0 and -0.0 differ, while two identical NaN patterns are equal.
     */
    public static final boolean areEqual(long first, long second) {
        return first == second;
    }

    public static final float getDistance(long offset) {
        float x = Float.intBitsToFloat((int)(offset>>32));
        float y = Float.intBitsToFloat((int)(offset & 4294967295L));
        // Squares are summed in float before the double square root, so very large components can
        // reach infinity first; (3, 4) gives 5.
        return (float)Math.sqrt((double)(x * x + y * y));
    }

    public static final float getX(long offset) {
        return Float.intBitsToFloat((int)(offset>>32));
    }

    public static final float getY(long offset) {
        return Float.intBitsToFloat((int)(offset & 4294967295L));
    }

    public static final long minus(long first, long second) {
        float x = Float.intBitsToFloat((int)(first>>32)) - Float.intBitsToFloat((int)(second>>32));
        float y = Float.intBitsToFloat((int)(first & 4294967295L)) - Float.intBitsToFloat((int)(second & 4294967295L));
        long bitsX = (long)Float.floatToRawIntBits(x) << 32;
        long bitsY = (long)Float.floatToRawIntBits(y) & 4294967295L;
        return bitsX | bitsY;
    }

    public static final long plus(long first, long second) {
        float x = Float.intBitsToFloat((int)(first>>32)) + Float.intBitsToFloat((int)(second>>32));
        float y = Float.intBitsToFloat((int)(first & 4294967295L)) + Float.intBitsToFloat((int)(second & 4294967295L));
        long bitsX = (long)Float.floatToRawIntBits(x) << 32;
        long bitsY = (long)Float.floatToRawIntBits(y) & 4294967295L;
        return bitsX | bitsY;
    }

    public static final long times(float factor, long offset) {
        float x = Float.intBitsToFloat((int)(offset>>32)) * factor;
        float y = Float.intBitsToFloat((int)(offset & 4294967295L)) * factor;
        long bitsX = (long)Float.floatToRawIntBits(x) << 32;
        long bitsY = (long)Float.floatToRawIntBits(y) & 4294967295L;
        return bitsX | bitsY;
    }

    public static String format(long packed) {
        // both components NaN marks the unspecified offset
        if ((0x7FFFFFFF7FFFFFFFL & packed) != 9205357640488583168L) {
            return "Offset(" + GeometryUtilsKt.toStringAsFixed(Float.intBitsToFloat((int)(packed >> 32)), 1) + ", "
                    + GeometryUtilsKt.toStringAsFixed(Float.intBitsToFloat((int)(packed & 0xFFFFFFFFL)), 1) + ")";
        }
        return "Offset.Unspecified";
    }

    @Override
    public final boolean equals(Object other) {
        // Compares bits, with the same zero and NaN consequences as areEqual.
        return  other instanceof Offset && this.packed == ((Offset) other).packed;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packed);
    }

    @Override
    public final String toString() {
        return format(this.packed);
    }
}
