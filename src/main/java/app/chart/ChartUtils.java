/*
 * Holds helpers shared by the chart classes: a step rounder, a per-sensor scale factor, identity
 * keys for series and extra-store entries, and a table of step intervals. niceStep splits a value
 * range into a target number of parts and snaps each part to a round size. scaleFactor tests the
 * sensor type's class in a fixed order and returns a constant. The keys carry no state, so code
 * that reads a value must use the same instance that stored it.
 */
package app.chart;

import com.patrykandpatrick.vico.core.cartesian.marker.DefaultCartesianMarker.ValueFormatter;
import com.patrykandpatrick.vico.core.cartesian.marker.DefaultCartesianMarker;
import d4.ColorFormat;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.unit.TextUnitKt;
import app.graphics.ChartKey;
import app.layout.compose.ErrorReporter;
import app.locus.core.AppHelpers;
import app.maputil.MapUtils;
import app.map.shapes.StrokeWidth;
import com.patrykandpatrick.vico.core.common.data.ExtraStore;
import app.sensor4.AccuracyType;
import app.sensor4.AltitudeType;
import app.sensor4.CadenceType;
import app.sensor4.HeartRateType;
import app.sensor4.PaceType;
import app.sensor4.PowerType;
import app.sensor4.SensorType;
import app.sensor4.SlopeType;
import app.sensor4.SpeedSensor;
import app.sensor4.SpeedType;
import app.sensor4.Temperature;
import app.ui6.AnnotatedText;
import app.util13.AppUtils;
import kotlin.jvm.functions.Function1;
import theme.ColorScheme;
import theme.ThemeSelector;
import ui.shape2.CornerShapes;

import java.util.List;

public abstract class ChartUtils {


    // Rounds the step to 1, 2, 5 or 10 times a power of ten.
    public static double niceStep(double start, double end, int targetCount, double minStep) {
        double val = Math.abs(minStep);
        // The negated comparison also catches NaN and infinity, so any non-finite, zero or
        // negative minStep becomes 1.
        if (!(val <= Double.MAX_VALUE) || minStep <= 0.0d) {
            minStep = 1.0d;
        }
        double diff = end - start;
        // Uses the span only when it is finite and larger than minStep; a reversed, empty, too
        // small, NaN or infinite span falls back to minStep.
        double safeDiff = (Math.abs(diff) > Double.MAX_VALUE ? 1 : (Math.abs(diff) == Double.MAX_VALUE ? 0 : -1)) <= 0 && diff > minStep ? diff : minStep;
        double step = safeDiff / targetCount;
        double log10 = Math.log10(step);
        double floor = Math.floor(log10);
        double powerOf10 = Math.pow(10.0d, floor);
        double residual = step / powerOf10;
        // Example: start 0, end 730, targetCount 5 and minStep 1 give step 146, power 100 and
        // residual 1.46, which snaps to 2, so the result is 200.
        double d6 = residual <= 1.0d ? 1.0d : residual <= 2.0d ? 2.0d : residual <= 5.0d ? 5.0d : 10.0d;
        return d6 * powerOf10;
    }

    /**
     * Slope gets 0.1, cadence and pace get 1, and accuracy, altitude, heart rate, power, speed and
     * temperature get 10; any other type is reported and yields 0.
     */
    public static double scaleFactor(SensorType sensorType) {
        if ((sensorType instanceof AccuracyType) || (sensorType instanceof AltitudeType)) {
            return 10.0d;
        }
        if (sensorType instanceof CadenceType) {
            return 1.0d;
        }
        if ((sensorType instanceof HeartRateType) || (sensorType instanceof PowerType)) {
            return 10.0d;
        }
        if (sensorType instanceof SlopeType) {
            return 0.1d;
        }
        if (sensorType instanceof PaceType) {
            return 1.0d;
        }
        if ((sensorType instanceof SpeedType) || (sensorType instanceof SpeedSensor) || (sensorType instanceof Temperature)) {
            return 10.0d;
        }
        ErrorReporter.reportError();
        return 0.0d;
    }


    /**
     * Each key is its own instance, so two keys never match even though they are built the same
     * way.
     */
    public static final ChartKey speedKey = new ChartKey();

    /**
     * ValueLabelFormatter kind 0 reads the sensor type stored under this key in the chart model's
     * extra store.
     */
    public static final ExtraStore.Key<SensorType> elevationKey = new ExtraStore.Key<>();

    /**
     * ValueLabelFormatter reads this key for every kind other than 0.
     */
    public static final ExtraStore.Key<SensorType> distanceKey = new ExtraStore.Key<>();

    public static final ChartKey timeKey = new ChartKey();

    public static final ChartKey heartRateKey = new ChartKey();

    public static final ChartKey cadenceKey = new ChartKey();

    public static final ChartKey temperatureKey = new ChartKey();

    public static final ChartKey powerKey = new ChartKey();

    public static final ChartKey slopeKey = new ChartKey();

    public static final ChartKey paceKey = new ChartKey();

    public static final ChartKey altitudeKey = new ChartKey();

    public static final ChartKey accuracyKey = new ChartKey();

    public static final ChartKey satelliteKey = new ChartKey();

    public static final ChartKey batteryKey = new ChartKey();

    /**
     * Nineteen ascending values from 1 to 525600, held as boxed doubles in an untyped list.
     */
    public static final List stepIntervals = AppHelpers.listOf(
            1.0d,
            2.0d,
            5.0d,
            10.0d,
            15.0d,
            30.0d,
            60.0d,
            120.0d,
            180.0d,
            240.0d,
            360.0d,
            720.0d,
            1440.0d,
            2880.0d,
            10080.0d,
            20160.0d,
            43200.0d,
            129600.0d,
            525600.0d
    );
}
