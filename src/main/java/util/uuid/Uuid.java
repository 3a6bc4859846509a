package util.uuid;

import java.io.Serializable;

import kotlin.text.StringsKt;

import kotlin.uuid.UuidKt;

/**
 * Universally unique identifier made of two 64-bit halves.
 *
 * Instances are ordered by comparing the halves as unsigned values.
 */
public final class Uuid implements Comparable, Serializable {
    public final long mostSigBits;
    public final long leastSigBits;

    public Uuid(long mostSignificantBits, long leastSignificantBits) {
        this.mostSigBits = mostSignificantBits;
        this.leastSigBits = leastSignificantBits;
    }

    /**
     * Compares this UUID with the specified [other] UUID for order.
     *
     * Returns zero if this UUID is equal to the [other] UUID,
     * a negative number if it's less than [other], or a positive number if it's greater than [other].
     */
    @Override
    public final int compareTo(Object other) {
        // A non-Uuid argument throws ClassCastException.
        Uuid other2 = (Uuid) other;
        // XOR with Long.MIN_VALUE flips the sign bit, so Long.compare orders the halves as
        // unsigned: -1L (all bits set) sorts above 1L. The low half decides only when the high
        // halves match.
        if (mostSigBits != other2.mostSigBits)
            return Long.compare(mostSigBits ^ (-9223372036854775808L),
                    other2.mostSigBits ^ (-9223372036854775808L));
        else
            return Long.compare(leastSigBits ^ (-9223372036854775808L),
                    other2.leastSigBits ^ (-9223372036854775808L));
    }

    public final boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof Uuid))
            return false;
        Uuid o = (Uuid) other;
        return mostSigBits == o.mostSigBits && leastSigBits == o.leastSigBits;
    }

    /**
     * XOR of the two halves, so two Uuids with swapped halves share a hash. Equal Uuids always
     * hash alike.
     */
    public final int hashCode() {
        long xorValue = this.mostSigBits ^ this.leastSigBits;
        return Long.hashCode(xorValue);
    }

    /**
     * Returns a standard string representation of the Uuid.
     */
    @Override
    public final String toString() {
        // 32 hex digits plus 4 dashes. Dashes at 8, 13, 18 and 23 give groups of 8-4-4-4-12
        // characters.
        var byteArray = new byte[36];

        UuidKt.formatBytesInto(mostSigBits, byteArray, 0, 0, 4);
        byteArray[8] = '-';
        UuidKt.formatBytesInto(mostSigBits, byteArray, 9, 4, 6);
        byteArray[13] = '-';
        UuidKt.formatBytesInto(mostSigBits, byteArray, 14, 6, 8);
        byteArray[18] = '-';
        UuidKt.formatBytesInto(leastSigBits, byteArray, 19, 0, 2);
        byteArray[23] = '-';
        UuidKt.formatBytesInto(leastSigBits, byteArray, 24, 2, 8);
        return StringsKt.decodeToString(byteArray);
    }

    /*
     * Nil UUID with all bits set to zero.
     */
    public static final Uuid NIL = new Uuid(0, 0);
}
