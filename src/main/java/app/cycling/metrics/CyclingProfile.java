/*
 * Turns one numeric string into an insertion-ordered map of named cycling parameters, all values
 * as strings. getParameters parses the input through a bounded helper and derives four parameters
 * by interpolating between fixed end values. It then calls putBucketValues once per table, so each
 * table adds the row picked by the same parsed value. The four interpolated keys come first, then
 * the mtb, smoothness, track and surface keys in table order, 35 entries in all.
 */
package app.cycling.metrics;

import kotlin.collections.MapsKt;
import format.NumberFormats;
import math.MathUtils;
import helpers.AppHelpers;
import kotlin.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps one user value from -1.0 to 1.0 onto LorleVik-style cycling parameters. Four of them are
 * interpolated and the rest are picked from five-row tables.
 */
public final class CyclingProfile implements RoutingProfile {

    public final String[] mtbKeys = {"mtb0minus", "mtb0", "mtb0plus", "mtb1minus", "mtb1", "mtb1plus", "mtb2minus", "mtb2", "mtb2plus", "mtb3", "mtb4", "mtb5", "mtb6"};
    /**
     * Five rows, one per input band from lowest to highest; putBucketValues picks the row, so
     * adding or removing a row also means changing its cut-offs.
     */
    public final Double[][] mtbValues = new Double[][]{
            new Double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.2, 0.8, 1.6, 5.0, 80.0, 400.0, 1000.0, 1000.0},
            new Double[]{0.2, 0.0, 0.0, 0.0, 0.0, 0.0, 0.4, 0.8, 3.0, 60.0, 300.0, 700.0, 1000.0},
            new Double[]{2.5, 2.0, 0.8, 0.4, 0.0, 0.0, 0.0, 0.0, 2.5, 40.0, 200.0, 500.0, 1000.0},
            new Double[]{2.0, 2.0, 2.0, 0.8, 0.4, 0.0, 0.0, 0.0, 0.0, 2.5, 40.0, 200.0, 1000.0},
            new Double[]{4.0, 4.0, 4.0, 4.0, 4.0, 2.5, 2.5, 0.0, 0.0, 0.0, 2.5, 40.0, 1000.0},
    };
    public final String[] smoothnessKeys = {"smoothness0", "smoothness1", "smoothness2", "smoothness3", "smoothness4", "smoothness5", "smoothness6"};
    public final Double[][] smoothnessValues = {
            new Double[]{0.0, 0.0, 0.2, 2.8, 6.0, 26.0, 50.0},
            new Double[]{0.2, 0.0, 0.0, 0.2, 2.8, 6.0, 50.0},
            new Double[]{0.8, 0.2, 0.0, 0.0, 2.8, 5.0, 10.0},
            new Double[]{1.2, 0.6, 0.4, 0.0, 0.0, 2.8, 10.0},
            new Double[]{2.8, 2.2, 0.4, 0.2, 0.0, 0.8, 10.0},
    };
    /**
     * Keys pair by position with the columns of each row below, so every row here has exactly five
     * entries.
     */
    public final String[] trackPenaltyKeys = {"track_penalty0", "track_penalty1", "track_penalty2", "track_penalty3", "track_penalty4"};
    public final Double[][] trackPenaltyValues = {
            new Double[]{0.0, 0.0, 0.3, 0.6, 1.0},
            new Double[]{0.2, 0.1, 0.0, 0.3, 0.6},
            new Double[]{0.2, 0.1, 0.0, 0.2, 1.0},
            new Double[]{0.3, 0.2, 0.1, 0.0, 0.4},
            new Double[]{0.4, 0.2, 0.1, 0.0, 0.2},
    };
    public final String[] surfacePenaltyKeys = {"surface_penalty0", "surface_penalty1", "surface_penalty2", "surface_penalty3", "surface_penalty4", "surface_penalty5"};
    public final Double[][] surfacePenaltyValues = {
            new Double[]{0.4, 0.0, 0.2, 0.2, 1.0, 0.6},
            new Double[]{0.6, 0.4, 0.0, 0.2, 0.8, 0.2},
            new Double[]{1.0, 0.4, 0.0, 0.0, 0.4, 0.0},
            new Double[]{1.6, 0.6, 0.2, 0.0, 0.0, 0.0},
            new Double[]{1.8, 0.8, 0.4, 0.0, 0.0, 0.0},
    };

    @Override
    public final boolean isValid(String input) {
        return AppHelpers.isNumberInRange(-1.0, 1.0, input);
    }

    @Override
    public final String getDescription() {
        return "from -1.0 to 1.0";
    }

    @Override
    public final Map getParameters(String input) {
        String interpolateValue;
        Pair[] pairs = new Pair[4];

        LinkedHashMap populateMap;

        double minValue = -1.0;
        // The string goes through AppHelpers.parseDoubleClamped with the same bounds as isValid,
        // and Double.parseDouble then throws NumberFormatException if its result is not a number.
        double value = Double.parseDouble(AppHelpers.parseDoubleClamped(minValue, 1.0, input));
        // Each call passes the range ends -1.0 and 1.0 plus this parameter's two target values,
        // here 0.6 and 0.1, and the result is formatted to two decimals.
        interpolateValue = NumberFormats.formatTwoDecimals(MathUtils.interpolate(value, minValue, 1.0, 0.6, 0.1));
        pairs[0] = new Pair("cycleroutes_pref", interpolateValue);

        interpolateValue = NumberFormats.formatTwoDecimals(MathUtils.interpolate(value, minValue, 1.0, 0.2, 1.8));
        pairs[1] = new Pair("MTB_factor", interpolateValue);

        interpolateValue = NumberFormats.formatTwoDecimals(MathUtils.interpolate(value, minValue, 1.0, 0.0, 20.0));
        pairs[2] = new Pair("path_preference", interpolateValue);

        interpolateValue = NumberFormats.formatTwoDecimals(MathUtils.interpolate(value, minValue, 1.0, 260.0, 60.0));
        pairs[3] = new Pair("uphill_cost_adjusted", interpolateValue);

        // linkedMapOf returns a LinkedHashMap, which putBucketValues needs and which keeps the
        // pairs in array order.
        populateMap = MapsKt.linkedMapOf(pairs);

        putBucketValues(this, populateMap, value, this.mtbKeys, this.mtbValues);
        putBucketValues(this, populateMap, value, this.smoothnessKeys, this.smoothnessValues);
        putBucketValues(this, populateMap, value, this.trackPenaltyKeys, this.trackPenaltyValues);
        putBucketValues(this, populateMap, value, this.surfacePenaltyKeys, this.surfacePenaltyValues);

        return populateMap;
    }

    /**
     * Picks one of the five value rows by the input level and puts its values under the given keys.
     */
    public static final void putBucketValues(CyclingProfile profile, LinkedHashMap targetMap, double inputValue, String[] keys, Double[][] values) {
        Double[] series;
        // Bands include their lower bound and exclude their upper one: below -0.75 gives row 0,
        // below -0.25 row 1, below 0.25 row 2, below 0.75 row 3, the rest row 4. For example, 0.25
        // lands in row 3, not row 2.
        if (inputValue < -0.75) {
            series = values[0];
        } else if (inputValue < -0.25) {
            series = values[1];
        } else if (inputValue < 0.25) {
            series = values[2];
        } else if (inputValue < 0.75) {
            series = values[3];
        } else {
            series = values[4];
        }

        // The row length, not the key count, bounds the loop, so keys must be at least as long as
        // each row or keys[index] throws ArrayIndexOutOfBoundsException.
        int length = series.length;
        for (int index = 0; index < length; index++) {
            // String.valueOf keeps a decimal part, so 1000.0 is written as "1000.0", unlike the
            // two-decimal interpolated values.
            targetMap.put(keys[index], String.valueOf(series[index].doubleValue()));
        }
    }
}
