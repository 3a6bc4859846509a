/*
 * Turns chart axis values into label text using a sensor type from the chart model's extra store:
 * elevationKey for kind 0, distanceKey for any other kind. Apart from the key, the two branches
 * are identical.
 */
package app.chart;

import com.patrykandpatrick.vico.core.cartesian.CartesianMeasuringContext;
import com.patrykandpatrick.vico.core.cartesian.axis.Axis;
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter;
import app.sensor4.SensorFormatter;
import app.sensor4.SensorType;

public final class ValueLabelFormatter implements CartesianValueFormatter {
    public final int kind;
    public final boolean useMetric;

    /**
     * The visible argument is stored as useMetric and passed on to SensorFormatter.
     */
    public ValueLabelFormatter(boolean visible, int kind) {

        this.kind = kind;
        this.useMetric = visible;
    }

    @Override
    public CharSequence format(CartesianMeasuringContext currentState, double value, Axis.Position.Vertical verticalAxisPosition) {
        switch (kind) {
            case 0: {
                // Throws NullPointerException if the context is null.
                currentState.getClass();
                SensorType sensorType = currentState.getModel().getExtraStore().getOrNull(ChartUtils.elevationKey);
                if (sensorType == null) {
                    // A zero-width space keeps the label non-empty but invisible when no sensor
                    // type is stored.
                    return "\u200B";
                }
                // The double is narrowed to float, so very large or very fine values lose
                // precision; a null text also falls back to the zero-width space.
                CharSequence formattedText = SensorFormatter.formatValue(sensorType, (float) value, useMetric).text;
                CharSequence charSequence = formattedText;
                return formattedText == null ? "\u200B" : charSequence;
            }
            default: {

                currentState.getClass();
                SensorType sensorType = currentState.getModel().getExtraStore().getOrNull(ChartUtils.distanceKey);
                if (sensorType == null) {
                    return "\u200B";
                }

                CharSequence formattedText = SensorFormatter.formatValue(sensorType, (float) value, useMetric).text;
                CharSequence charSequence = formattedText;
                return formattedText == null ? "\u200B" : charSequence;
            }
        }

    }
}
