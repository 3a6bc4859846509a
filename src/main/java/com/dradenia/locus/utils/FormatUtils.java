package com.dradenia.locus.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting of numbers, sizes and dates for display and export.
 * <p>
 * Numbers use '.' as the decimal separator, so the same texts may be written into exported
 * files (KML, GPX) and shown in the application.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    // NUMBERS

    /**
     * Format number with fixed number of decimal places.
     *
     * @param value value to format
     * @param decimals number of decimal places
     * @return formatted number
     */
    public static String formatDouble(double value, int decimals) {
        return formatDouble(value, decimals, 1);
    }

    /**
     * Format number with fixed number of decimal places and an integer part padded with zeros.
     * For example (5.0, 0, 2) gives "05", (49.5, 2, 3) gives "049.50".
     *
     * @param value value to format
     * @param decimals number of decimal places
     * @param minIntDigits minimal number of digits of the integer part
     * @return formatted number
     */
    public static String formatDouble(double value, int decimals, int minIntDigits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        String text = new BigDecimal(value)
                .setScale(Math.max(0, decimals), RoundingMode.HALF_UP)
                .toPlainString();
        boolean negative = text.startsWith("-");
        if (negative) {
            text = text.substring(1);
        }
        int dot = text.indexOf('.');
        int intDigits = dot >= 0 ? dot : text.length();
        StringBuilder sb = new StringBuilder();
        if (negative && !isZero(text)) {
            sb.append('-');
        }
        for (int i = intDigits; i < minIntDigits; i++) {
            sb.append('0');
        }
        sb.append(text);
        return sb.toString();
    }

    private static boolean isZero(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '0' && c != '.') {
                return false;
            }
        }
        return true;
    }

    /**
     * Format number with at most two decimal places, without trailing zeros ("12", "3.5").
     *
     * @param value value to format
     * @return formatted number
     */
    public static String formatNumber(double value) {
        return formatNumber(value, 0, 2);
    }

    /**
     * Format number with fixed number of decimal places.
     *
     * @param value value to format
     * @param decimals number of decimal places
     * @return formatted number
     */
    public static String formatNumber(double value, int decimals) {
        return formatDouble(value, decimals, 1);
    }

    /**
     * Format number with decimal places in a range; trailing zeros over the minimum are removed.
     * For example (1.5, 1, 1) gives "1.5", (2.0, 0, 2) gives "2".
     *
     * @param value value to format
     * @param minDecimals minimal number of decimal places
     * @param maxDecimals maximal number of decimal places
     * @return formatted number
     */
    public static String formatNumber(double value, int minDecimals, int maxDecimals) {
        String text = formatDouble(value, Math.max(minDecimals, maxDecimals), 1);
        int dot = text.indexOf('.');
        if (dot < 0) {
            return text;
        }
        int end = text.length();
        int minEnd = minDecimals > 0 ? dot + 1 + minDecimals : dot;
        while (end > minEnd && (text.charAt(end - 1) == '0' || end - 1 == dot)) {
            end--;
            if (end == dot) {
                break;
            }
        }
        return text.substring(0, end);
    }

    // SIZES

    /**
     * Format size of data in bytes, kB, MB or GB (by 1024).
     *
     * @param bytes size in bytes
     * @param decimals number of decimal places for units over bytes
     * @return formatted size, e.g. "1.5 MB" for (1572864, 1)
     */
    public static String formatBytes(long bytes, int decimals) {
        if (bytes < 1024L) {
            return bytes + " B";
        }
        String[] units = {"kB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024.0 && unit < units.length - 1) {
            value /= 1024.0;
            unit++;
        }
        return formatDouble(value, decimals, 1) + " " + units[unit];
    }

    // DATES

    /**
     * Format date (without time) in the style of the current locale.
     *
     * @param time time in ms
     * @return formatted date
     */
    public static String formatDate(long time) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
                .format(new Date(time));
    }

    /**
     * Format time of day in the style of the current locale.
     *
     * @param time time in ms
     * @return formatted time
     */
    public static String formatTime(long time) {
        return DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
                .format(new Date(time));
    }

    /**
     * Format date and time in the style of the current locale.
     *
     * @param time time in ms
     * @return formatted date and time
     */
    public static String formatDateTime(long time) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault())
                .format(new Date(time));
    }
}
