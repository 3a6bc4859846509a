package weltatra.android.utils;

import com.dradenia.locus.utils.FormatUtils;

/**
 * Formatting of values for display.
 */
public final class UtilsFormat {

    private UtilsFormat() {
    }

    /**
     * Format number with fixed number of decimal places.
     *
     * @see FormatUtils#formatDouble(double, int)
     */
    public static String formatDouble(double value, int decimals) {
        return FormatUtils.formatDouble(value, decimals);
    }

    /**
     * Format number with fixed number of decimal places and zero-padded integer part
     * ((5, 0, 2) gives "05").
     *
     * @see FormatUtils#formatDouble(double, int, int)
     */
    public static String formatDouble(double value, int decimals, int minIntDigits) {
        return FormatUtils.formatDouble(value, decimals, minIntDigits);
    }
}
