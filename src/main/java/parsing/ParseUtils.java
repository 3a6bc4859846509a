package parsing;

/**
 * Lenient parsing of values read from texts (XML, preferences, inputs), with the rules of
 * app/convert/LooseValueParser.kt: text is trimmed, a decimal comma is accepted and a byte-order
 * mark is dropped; what can't be parsed gives the default.
 */
public final class ParseUtils {

    private static final String BOM = "\uFEFF";

    private ParseUtils() {
    }

    private static Double doubleOrNull(Object value) {
        if (value == null) {
            return null;
        }
        try {
            return Double.parseDouble(value.toString().trim().replace(",", ".").replace(BOM, ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The number, or 0 when it can't be parsed ("1,5" gives 1.5). */
    public static double toDouble(Object value) {
        Double d = doubleOrNull(value);
        return d != null ? d : 0.0;
    }

    /** Same as toDouble. */
    public static double parseDouble(Object value) {
        return toDouble(value);
    }

    /** The number, or 0 when it is blank or can't be parsed. */
    public static float toFloat(Object value) {
        if (value == null || value.toString().trim().isEmpty()) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.toString().trim().replace(",", ".").replace(BOM, ""));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** Same as toFloat. */
    public static float parseFloat(Object value) {
        return toFloat(value);
    }

    /**
     * The integer, or def when blank or unparsable. A decimal is rounded half to even ("3.7"
     * gives 4) and clamped to the int range.
     */
    public static int toInt(int def, Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Short) {
            return (Short) value;
        }
        if (value == null || value.toString().trim().isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            Double d = doubleOrNull(value);
            if (d == null || d.isNaN()) {
                return def;
            }
            double r = Math.rint(d);
            if (r >= Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            }
            if (r <= Integer.MIN_VALUE) {
                return Integer.MIN_VALUE;
            }
            return (int) r;
        }
    }

    /** Same as toInt. */
    public static int parseInt(int def, Object value) {
        return toInt(def, value);
    }

    /** The long value, or def when blank or unparsable (decimals are not accepted). */
    public static long parseLong(long def, Object value) {
        if (value == null || value.toString().trim().isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The long value, or 0 when blank or unparsable. */
    public static long toLong(Object value) {
        return parseLong(0L, value);
    }

    /** True for "true", "1" or "ok" in any case; false otherwise. */
    public static boolean toBoolean(Object value) {
        return toBoolean(value, false);
    }

    /** True for "true", "1" or "ok" in any case, false for other text, def for null. */
    public static boolean toBoolean(Object value, boolean def) {
        if (value == null) {
            return def;
        }
        String s = value.toString().trim().toLowerCase(java.util.Locale.ROOT);
        return s.equals("true") || s.equals("1") || s.equals("ok");
    }
}
