package app.geohash;

import java.util.BitSet;

/**
 * Pieces of the public geohash encoding (geohash.org): the base-32 alphabet and the bisection
 * that turns one coordinate into bits.
 */
public final class Geohash {
    /** The geohash base-32 digits (no a, i, l, o). */
    public static final char[] BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz".toCharArray();

    /** Bits per coordinate of the encoding (60 bits in all, 12 base-32 digits). */
    public static final int BITS = 30;

    private Geohash() {
    }

    /**
     * The coordinate [value] as {@link #BITS} bisection bits between [min] and [max]: bit i is set
     * when the value lies in the upper half of the range left after the bits before it.
     */
    public static BitSet encodeBits(double value, double min, double max) {
        BitSet bits = new BitSet(BITS);
        double low = min;
        double high = max;
        for (int i = 0; i < BITS; i++) {
            double mid = (low + high) / 2.0d;
            if (value >= mid) {
                bits.set(i);
                low = mid;
            } else {
                high = mid;
            }
        }
        return bits;
    }
}
