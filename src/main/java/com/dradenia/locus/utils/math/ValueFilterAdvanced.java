package com.dradenia.locus.utils.math;

import com.dradenia.locus.utils.Logger;

import java.util.ArrayList;

/**
 * Tool for easy filtering of set of input data
 *
 */
public final class ValueFilterAdvanced {

    // log tag
    private final static String TAG = "ValueFilterAdvanced";

    // prefered weight type for computing weight for different inputs. As you
    // can sate that new data are more important from old one's. You can
    // setup that by changing weight type
    public enum WeightType {
        NO,
        TIME
    }

    // size of filter. How many values we take on input for computing filtered
    // data
    public final int size;
    /**
     * Ring buffer of the last size samples. Slots stay null until first written, and after a wrap
     * the oldest entry is overwritten.
     */
    private Sample[] samples;
    public long maxAge;
    /**
     * Index of the next slot to write, in 0..size. It wraps to 0 at the start of the following
     * add, not right after the last slot is written.
     */
    public int position;
    /**
     * Once set, it stays true until reset2, so every slot is read from then on.
     */
    public boolean full;

    // detect if data distribution is according to gaussian ('normal'
    // distribution). If yes you should end recomputed values with max. diff.
    // since average value
    public boolean normalDistribution;
    public double average;
    public double deviation;

    private ArrayList<WeightedValue> weightedValues;

    private final WeightType weightType;
    private final Object lock;


    public ValueFilterAdvanced(WeightType weightType, int size, boolean normalDistribution) {
        if (debug) Logger.logI(TAG, "ValueFilterAdvanced(" + weightType + ", " + size + ", " + normalDistribution + ")");
        if (size <= 0) {
            throw new IllegalArgumentException("ValueFilterAdvanced(" + size +
                    "), size have to be higher then 0");

        }
        this.weightType = weightType;
        this.size = size;
        // Samples 60000 ms old or older are left out of the average.
        maxAge = 60000;
        lock = new Object();
        this.normalDistribution = normalDistribution;
        // Allocates the sample buffer; addValue2 would fail on a null array without it.
        reset2();
    }

    /*****************************************
     * CREATE
     *****************************************/

    private boolean debug = false;

    private final class Sample {
        long timestamp;
        double value;

        Sample(double value) {
            timestamp = System.currentTimeMillis();
            this.value = value;
        }
    }

    // class used for assigning weight to each entered value
    private final class WeightedValue {

        double value;
        double weight;

        WeightedValue(double value, double weight) {
            this.value = value;
            this.weight = weight;
            // A zero weight becomes 1, so this entry can never leave the sum of weights, used as a
            // divisor, at zero.
            if (this.weight == 0) {
                this.weight = 1;
            }
        }

    }

    /*****************************************
     * METHODS
     *****************************************/

    /**
     * Add new value to array
     *
     * @param value
     *            new value to be added
     */
    public final void addValue2(double value) {
        synchronized (lock) {
            if (debug) Logger.logI(TAG, "addValue(" + value + ")");

            if (position == size) {
                position = 0;
            }
            samples[position] = new Sample(value);

            position++;
            if (position == size) {
                full = true;
            }
        }
    }

    /**
     * Reset whole values
     */
    public final void reset2() {
        synchronized (lock) {
            if (debug) Logger.logI(TAG, "reset()");
            samples = new Sample[size];
            position = 0;
            full = false;
            weightedValues = new ArrayList<>();
            average = 0.0;
            deviation = 0.0;
        }
    }

    /**
     * Get filtered 'average' value for current set of data.
     *
     * @return avaerage value for current data set
     */
    public final double getAverage2() throws InvalidInputDataException {
        synchronized (lock) {
            // Before the first wrap only slots 0..position-1 hold samples; after it, all slots do.
            int numberOfEntries = full ? size : position;

            if (debug) Logger.logI(TAG, "getAverage(), numberOfEntries:" + numberOfEntries);
            if (numberOfEntries == 0) {
                throw new InvalidInputDataException(
                        "No valid data to compute average!");
            }

            weightedValues.clear();
            long now = System.currentTimeMillis();
            for (int i = 0; i < numberOfEntries; i++) {
                Sample s = samples[i];
                if (s != null) {
                    long age = now - s.timestamp;

                    if (age < maxAge) {
                        double w = 1;
                        if (weightType == WeightType.TIME) {
                            // Whole seconds by long division, clamped to at least 1, then
                            // inverted. Age 800 ms gives 0, clamped to 1, so weight 1. Age 2500 ms
                            // gives 2, so weight 0.5.
                            w = age / 1000;
                            w = w < 1 ? 1 : w;
                            w = 1 / w;

                        }
                        weightedValues.add(new WeightedValue(s.value, w));
                    }
                }
            }

            // All stored samples may be too old, so this can throw even when the buffer is not
            // empty.
            if (weightedValues.size() == 0) {
                throw new InvalidInputDataException(
                        "No valid data (after filter) to compute average!");
            }

            average = computeWeightedMean();

            if (!normalDistribution) {
                if (debug) Logger.logD(TAG, "computed mean (not a normal dist):" + average);
                return average;
            }

            // Deviation is taken around the first weighted mean, before any outliers are dropped.
            deviation = computeDeviation();

            if (debug) Logger.logD(TAG, "computed mean:" + average + ", var:" + deviation);
            int c = weightedValues.size();
            // Only one removal pass is made; the recomputed values are not filtered again. With
            // all weights 1, five 10s and one 30 give mean 13.33 and deviation 7.45. 30 lies 16.67
            // away, above 1.96 × 7.45 = 14.6, so it is dropped and the mean becomes 10.
            removeErrors2(average);
            if (weightedValues.size() != c) {
                average = computeWeightedMean();
                deviation = computeDeviation();
                if (debug) Logger.logD(TAG, "need recompute, new mean:" + average + ", var:" + deviation);
            }

            if (debug) Logger.logI(TAG, "getAverage(), lastAverage:" + average);
            return average;
        }
    }

    private double computeWeightedMean() {
        double sum = 0, c = 0;
        for (WeightedValue w : weightedValues) {
            sum += w.value * w.weight;
            c += w.weight;
        }
        return sum / c;
    }

    // standard deviation of values around current average
    private double computeDeviation() {
        // Every value counts equally here, whatever its weight.
        double sum = 0;
        for (WeightedValue w : weightedValues) {
            sum += (w.value - average) * (w.value - average);
        }
        return Math.sqrt(sum / weightedValues.size());
    }

    private void removeErrors2(double average) {
        // Walks backwards so removing an entry does not shift the entries still to be visited.
        for (int i = weightedValues.size() - 1; i >= 0; i--) {
            WeightedValue wv = weightedValues.get(i);
            double diff = wv.value > average ? wv.value - average
                    : average - wv.value;
            // 1.96 deviations either side of the mean bound about 95% of a normal distribution.
            if (diff > deviation * 1.96) {
                if (debug) Logger.logI(TAG, "removeErrors(" + average + ", " + 1.96 + "), diff:" + diff + ", remove:" + wv.value);
                weightedValues.remove(i);
            }
        }
    }

}
