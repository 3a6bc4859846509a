package format;

import java.util.Locale;

/**
 * Number texts for machine-read parameters (routing profile values): always '.' as the decimal
 * separator, whatever the device locale.
 */
public final class NumberFormats {

    private NumberFormats() {
    }

    /** The value with exactly two decimals, e.g. 0.35 gives "0.35" and 20 gives "20.00". */
    public static String formatTwoDecimals(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
