package app.util10;

/**
 * Helpers for enums stored as plain ints (value = ordinal + 1, 0 = none), and for joining short
 * texts.
 */
public final class ArrayFactory {

    private ArrayFactory() {
    }

    /** Ordinal (0-based position) of the enum stored as [value]. */
    public static int ordinal(int value) {
        return value - 1;
    }

    /** All values of an enum with [count] constants, in declaration order: 1..count. */
    public static int[] values(int count) {
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            result[i] = i + 1;
        }
        return result;
    }

    /** True when both stored enum values are the same constant (or both none). */
    public static boolean isEqual(int first, int second) {
        return first == second;
    }

    /** Hash of a stored enum value. */
    public static int hashCodeOf(int value) {
        return Integer.hashCode(value);
    }

    /** The texts of all parts joined, in order, with nothing between them. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
