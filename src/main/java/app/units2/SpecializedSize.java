package app.units2;

/**
 * Text size packed in a long (sp or em): the unit type sits in bits 32..39 (0 unspecified,
 * 1 sp, 2 em) and the float value's raw bits in the low 32 bits. The boxed form carries the
 * packed long as rawValue.
 */
public final class SpecializedSize {
    /** Unit type mask over the packed long. */
    public static final long TYPE_MASK = 0xFF00000000L;
    /** Sp unit type (4294967296L). */
    public static final long TYPE_SP = 0x100000000L;
    /** Em unit type (8589934592L). */
    public static final long TYPE_EM = 0x200000000L;
    /** Unspecified size: no unit type and a NaN value (2143289344L). */
    public static final long UNSPECIFIED = Float.floatToRawIntBits(Float.NaN) & 0xFFFFFFFFL;

    public final long rawValue;

    public SpecializedSize(long rawValue) {
        this.rawValue = rawValue;
    }

    /** Whether the packed size is in em. */
    public static boolean isEm(long packed) {
        return (packed & TYPE_MASK) == TYPE_EM;
    }

    /** The float value of the packed size, in its own unit. */
    public static float getValue(long packed) {
        return Float.intBitsToFloat((int) (packed & 0xFFFFFFFFL));
    }

    /** Packed sizes are equal when their unit and raw value bits are equal. */
    public static boolean areEqual(long a, long b) {
        return a == b;
    }

    /** "Unspecified", "<value>.sp", "<value>.em", or "Invalid" for an unknown unit. */
    public static String asString(long packed) {
        long type = packed & TYPE_MASK;
        if (type == 0L) {
            return "Unspecified";
        }
        if (type == TYPE_SP) {
            return getValue(packed) + ".sp";
        }
        if (type == TYPE_EM) {
            return getValue(packed) + ".em";
        }
        return "Invalid";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpecializedSize && ((SpecializedSize) o).rawValue == this.rawValue;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.rawValue);
    }

    @Override
    public String toString() {
        return asString(this.rawValue);
    }
}
