/*
 * Checks and converts one numeric text input in one of three modes chosen by kind: 0, 1, or any
 * other value. getDescription states the accepted range, and isValid tests text against it through
 * AppHelpers. getParameters runs the text through AppHelpers.parseDoubleClamped with the same
 * bounds and turns the result into a mutable map of formatted strings. defaultValue gives a
 * starting value inside that range. All four methods switch on kind with the same case layout, so
 * a new mode has to be added to each of them.
 */
package app.cycling.metrics;

import helpers.AppHelpers;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

public final class BikeMetricsRule implements RoutingProfile {
    /**
     * Not validated by the constructor; any value other than 0 or 1 falls to each switch's default
     * branch.
     */
    public final int kind;

    public BikeMetricsRule(int kind) {
        this.kind = kind;
    }

    @Override
    public String getDescription() {
        // The texts show the bounds in rounded form; isValid and getParameters use longer double
        // literals for the same ranges.
        switch (kind) {
            case 0:
                return "from 1.388888 to 11.111111";
            case 1:
                return "from 60.0 to 240.0";
            default:
                return "from 0.5555556 to 3.3333333";
        }
    }

    @Override
    public boolean isValid(String string) {
        // getClass() on a null string throws NullPointerException, so null input fails here
        // instead of inside the helper.
        string.getClass();
        switch (kind) {
            case 0:
                // Each case passes the same bounds that getParameters uses for that mode.
                return AppHelpers.isNumberInRange(1.3888880014419556, 11.11111068725586, string);
            case 1:
                return AppHelpers.isNumberInRange(60.0, 240.0, string);
            default:
                return AppHelpers.isNumberInRange(0.5555555820465088, 3.3333332538604736, string);
        }
    }

    @Override
    public Map getParameters(String string) {
        // Same null rejection as isValid, before any parsing.
        string.getClass();
        switch (kind) {
            case 0:
                // The helper returns text, which is parsed here and parsed again when maxSpeed is
                // built; text that is not a number makes parseDouble throw NumberFormatException.
                String string2 = AppHelpers.parseDoubleClamped(1.3888880014419556, 11.11111068725586, string);
                // The chain below takes the first band with lower bound <= parsed < upper bound,
                // and from 15.0 onward each band adds 10.0. Example: 5.0 lies in [4.9116565833,
                // 5.2898858973) and gets 75.0. Any value that matches no band, including
                // everything from 12.8428529776 up, ends at 595.0.
                double parsed = Double.parseDouble(string2);
                // Power value looked up from the speed thresholds.
                double bikerPower = parsed >= 0.0 && parsed < 0.5 ? 2.5
                        : parsed >= 0.5 && parsed < 1.2 ? 7.5
                        : parsed >= 1.2 && parsed < 2.047558893 ? 15.0
                        : parsed >= 2.047558893 && parsed < 2.8241573632 ? 25.0
                        : parsed >= 2.8241573632 && parsed < 3.4678190063 ? 35.0
                        : parsed >= 3.4678190063 && parsed < 4.0144456026 ? 45.0
                        : parsed >= 4.0144456026 && parsed < 4.4922270305 ? 55.0
                        : parsed >= 4.4922270305 && parsed < 4.9116565833 ? 65.0
                        : parsed >= 4.9116565833 && parsed < 5.2898858973 ? 75.0
                        : parsed >= 5.2898858973 && parsed < 5.6347811905 ? 85.0
                        : parsed >= 5.6347811905 && parsed < 5.9522519645 ? 95.0
                        : parsed >= 5.9522519645 && parsed < 6.2468034725 ? 105.0
                        : parsed >= 6.2468034725 && parsed < 6.5219258361 ? 115.0
                        : parsed >= 6.5219258361 && parsed < 6.7827847785 ? 125.0
                        : parsed >= 6.7827847785 && parsed < 7.0253209343 ? 135.0
                        : parsed >= 7.0253209343 && parsed < 7.2559154209 ? 145.0
                        : parsed >= 7.2559154209 && parsed < 7.4756730074 ? 155.0
                        : parsed >= 7.4756730074 && parsed < 7.6855931328 ? 165.0
                        : parsed >= 7.6855931328 && parsed < 7.8879086663 ? 175.0
                        : parsed >= 7.8879086663 && parsed < 8.0796878353 ? 185.0
                        : parsed >= 8.0796878353 && parsed < 8.2651070277 ? 195.0
                        : parsed >= 8.2651070277 && parsed < 8.4438128808 ? 205.0
                        : parsed >= 8.4438128808 && parsed < 8.6163583063 ? 215.0
                        : parsed >= 8.6163583063 && parsed < 8.7832288835 ? 225.0
                        : parsed >= 8.7832288835 && parsed < 8.9448533254 ? 235.0
                        : parsed >= 8.9448533254 && parsed < 9.1016120188 ? 245.0
                        : parsed >= 9.1016120188 && parsed < 9.2538440384 ? 255.0
                        : parsed >= 9.2538440384 && parsed < 9.4018529459 ? 265.0
                        : parsed >= 9.4018529459 && parsed < 9.5459116136 ? 275.0
                        : parsed >= 9.5459116136 && parsed < 9.686266261 ? 285.0
                        : parsed >= 9.686266261 && parsed < 9.8231398503 ? 295.0
                        : parsed >= 9.8231398503 && parsed < 9.9567349601 ? 305.0
                        : parsed >= 9.9567349601 && parsed < 10.0872362274 ? 315.0
                        : parsed >= 10.0872362274 && parsed < 10.2148124355 ? 325.0
                        : parsed >= 10.2148124355 && parsed < 10.3396183049 ? 335.0
                        : parsed >= 10.3396183049 && parsed < 10.4617960381 ? 345.0
                        : parsed >= 10.4617960381 && parsed < 10.5814766569 ? 355.0
                        : parsed >= 10.5814766569 && parsed < 10.6987811644 ? 365.0
                        : parsed >= 10.6987811644 && parsed < 10.8138215598 ? 375.0
                        : parsed >= 10.8138215598 && parsed < 10.9267017258 ? 385.0
                        : parsed >= 10.9267017258 && parsed < 11.0375182098 ? 395.0
                        : parsed >= 11.0375182098 && parsed < 11.1473999743 ? 405.0
                        : parsed >= 11.1473999743 && parsed < 11.2541821532 ? 415.0
                        : parsed >= 11.2541821532 && parsed < 11.3591799433 ? 425.0
                        : parsed >= 11.3591799433 && parsed < 11.4624624517 ? 435.0
                        : parsed >= 11.4624624517 && parsed < 11.5640948494 ? 445.0
                        : parsed >= 11.5640948494 && parsed < 11.664138653 ? 455.0
                        : parsed >= 11.664138653 && parsed < 11.7626519827 ? 465.0
                        : parsed >= 11.7626519827 && parsed < 11.8596897996 ? 475.0
                        : parsed >= 11.8596897996 && parsed < 11.9553041228 ? 485.0
                        : parsed >= 11.9553041228 && parsed < 12.0495442298 ? 495.0
                        : parsed >= 12.0495442298 && parsed < 12.1424568399 ? 505.0
                        : parsed >= 12.1424568399 && parsed < 12.2340862845 ? 515.0
                        : parsed >= 12.2340862845 && parsed < 12.3244746626 ? 525.0
                        : parsed >= 12.3244746626 && parsed < 12.4136619856 ? 535.0
                        : parsed >= 12.4136619856 && parsed < 12.5016863099 ? 545.0
                        : parsed >= 12.5016863099 && parsed < 12.5885838604 ? 555.0
                        : parsed >= 12.5885838604 && parsed < 12.6743891444 ? 565.0
                        : parsed >= 12.6743891444 && parsed < 12.7591350566 ? 575.0
                        : parsed >= 12.7591350566 && parsed < 12.8428529776 ? 585.0 : 595.0;
                // Both entries use one decimal under Locale.US, so the separator is a dot whatever
                // the default locale; the one-element Arrays.copyOf array is just the format
                // arguments. For 5.0, maxSpeed is 5.0 * 2.0 * 3.6 = "36.0" and bikerPower is
                // "75.0".
                return MapsKt.mutableMapOf(new Pair[]{new Pair("maxSpeed", String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Double.parseDouble(string2) * 2.0d * 3.6d}, 1))), new Pair("bikerPower", String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{bikerPower}, 1)))});
            case 1:
                // The parsed value goes through MathUtils.interpolate with source and target
                // ranges both 60 to 240, then into a single entry, power, with one decimal.
                return MapsKt.mutableMapOf(new Pair[]{new Pair("power", String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{math.MathUtils.interpolate(Double.parseDouble(AppHelpers.parseDoubleClamped(60.0, 240.0, string)), 60.0d, 240.0d, 60.0d, 240.0d)}, 1)))});
            default:
                // A single entry, walking_speed, holds the value times 3.6 at two decimals:
                // 1.111111 gives 3.9999996, written "4.00".
                Pair[] pairs = {new Pair("walking_speed", String.format(Locale.US, "%.2f", Arrays.copyOf(new Object[]{Double.parseDouble(AppHelpers.parseDoubleClamped(0.5555555820465088, 3.3333332538604736, string)) * 3.6d}, 1)))};
                return MapsKt.mutableMapOf(pairs);
        }
    }

    /**
     * Each default lies inside its mode's range: 5.555555 within 1.388888 to 11.111111, 100.0
     * within 60 to 240, and 1.111111 within 0.5555556 to 3.3333333.
     */
    public float defaultValue() {
        switch (kind) {
            case 0:
                return 5.555555f;
            case 1:
                return 100.0f;
            default:
                return 1.111111f;
        }
    }
}
