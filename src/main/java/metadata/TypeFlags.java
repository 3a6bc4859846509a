/*
 * Set of type flags, built either field by field or from a bit mask.
 */
package metadata;

public final class TypeFlags {
    /**
     * The inner mask 2047 sets bits 1 through 1024: receiver and context are true, the links are
     * null, and inline and suspend are false. The outer mask 2012 leaves bits 1, 2 and 32 clear:
     * receiver and context are false, and all three links point at the inner flags.
     */
    public static final TypeFlags DEFAULT = new TypeFlags(new TypeFlags(null, 2047), 2012);
    public final boolean hasReceiver;
    public final boolean hasContext;
    public final TypeFlags outer;
    public final boolean nullable;
    public final TypeFlags lower;
    public final TypeFlags upper;
    public final boolean isInline;
    public final boolean isSuspend;

    public TypeFlags(TypeFlags typeFlags, int mask) {
        // Bit 1 sets hasReceiver and bit 2 sets hasContext. Bit 32 sets outer, lower and upper to
        // null; otherwise all three take the given flags. A clear bit 512 or 1024 makes isInline
        // or isSuspend true. nullable is always true.
        this((mask & 1) != 0, (mask & 2) != 0, (mask & 32) != 0 ? null : typeFlags, true, (mask & 32) != 0 ? null : typeFlags, (mask & 32) != 0 ? null : typeFlags, (mask & 512) == 0, (mask & 1024) == 0);
    }

    public TypeFlags(boolean hasReceiver, boolean hasContext, TypeFlags outer, boolean nullable, TypeFlags lower, TypeFlags upper, boolean isInline, boolean isSuspend) {
        this.hasReceiver = hasReceiver;
        this.hasContext = hasContext;
        this.outer = outer;
        this.nullable = nullable;
        this.lower = lower;
        this.upper = upper;
        this.isInline = isInline;
        this.isSuspend = isSuspend;
    }
}
