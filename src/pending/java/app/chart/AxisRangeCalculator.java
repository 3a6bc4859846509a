/*
 * Computes padded y-axis bounds from a sensor type held in the attribute map. The data bounds, or
 * the min/max marker values when present, are widened by 5% of their span. The result is then
 * snapped outward to a multiple of the sensor's scale factor. Without a sensor type, the data
 * bounds pass through unchanged. overrideMin and overrideMax replace a bound with a fixed
 * attribute value when one is set.
 */
package app.chart;

import app.attributes.AttributeMap;
import app.cache3.RangeAdjuster;
import app.graphics.StyleKey;
import app.sensor4.SensorType;

public final class AxisRangeCalculator implements RangeAdjuster {
    public final StyleKey sensorKey;
    public final StyleKey minKey;
    public final StyleKey maxKey;

    public AxisRangeCalculator(StyleKey sensorKey, StyleKey minLabelKey, StyleKey maxLabelKey) {
        sensorKey.getClass();
        minLabelKey.getClass();
        maxLabelKey.getClass();
        this.sensorKey = sensorKey;
        this.minKey = minLabelKey;
        this.maxKey = maxLabelKey;
    }

    /**
     * Returns the value stored under ColorUtils.cadenceKey when it is present, otherwise
     * currentMin unchanged.
     */
    @Override
    public double overrideMin(double currentMin, AttributeMap attributes) {
        Double fallback = (Double) attributes.getValue(ColorUtils.cadenceKey);
        return fallback != null ? fallback.doubleValue() : currentMin;
    }

    @Override
    public double computeMax(double minData, double maxData, AttributeMap attributes) {
        SensorType sensorType = (SensorType) attributes.getValue(this.sensorKey);
        if (sensorType == null) {
            return maxData;
        }
        double scaleFactor = ColorUtils.scaleFactor(sensorType);
        Double minMarker = (Double) attributes.getValue(this.minKey);
        double min = minMarker != null ? minMarker.doubleValue() : minData;
        Double maxMarker = (Double) attributes.getValue(this.maxKey);
        double max = maxMarker != null ? maxMarker.doubleValue() : maxData;
        // Example with scale factor 10, min 0 and max 83: the range 83 gives padding 4.15, and
        // 87.15 / 10 = 8.715 rounds up to 9, so the result is 90. A range under the scale factor
        // is padded as if it were the factor: min 100 and max 102 give 102.5, which rounds up to
        // 110.
        double range = max - min;
        return Math.ceil(((range < scaleFactor ? scaleFactor : range) * 0.05d + max) / scaleFactor) * scaleFactor;
    }

    @Override
    public double computeMin(double minData, double maxData, AttributeMap attributes) {
        SensorType sensorType = (SensorType) attributes.getValue(this.sensorKey);
        if (sensorType == null) {
            return minData;
        }
        double scaleFactor = ColorUtils.scaleFactor(sensorType);
        Double minMarker = (Double) attributes.getValue(this.minKey);
        double min = minMarker != null ? minMarker.doubleValue() : minData;
        Double maxMarker = (Double) attributes.getValue(this.maxKey);
        // Example with scale factor 10, min 12 and max 83: the range 71 gives padding 3.55, and
        // 8.45 / 10 rounds down to 0, so the result is 0. With min 100 and max 102, the padded
        // value 99.5 rounds down to 90.
        double range = (maxMarker != null ? maxMarker.doubleValue() : maxData) - min;
        return Math.floor((min - (range < scaleFactor ? scaleFactor : range) * 0.05d) / scaleFactor) * scaleFactor;
    }

    /**
     * Returns the value under ColorUtils.temperatureKey when it is present, otherwise currentMax.
     */
    @Override
    public double overrideMax(double currentMax, AttributeMap attributes) {
        Double fallback = (Double) attributes.getValue(ColorUtils.temperatureKey);
        return fallback != null ? fallback.doubleValue() : currentMax;
    }
}
