package app.chart;

import app.chart2.Alignment;
import com.patrykandpatrick.vico.core.cartesian.marker.DefaultCartesianMarker.ValueFormatter;
import com.patrykandpatrick.vico.core.cartesian.marker.DefaultCartesianMarker;
import d4.ColorFormat;
import app.color.ShaderBrush;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.unit.TextUnitKt;
import app.graphics.ChartKey;
import app.layout.compose.ErrorReporter;
import kotlin.collections.CollectionsKt;
import app.maputil.MapUtils;
import app.map.shapes.LayoutState;
import app.map.shapes.StrokeWidth;
import app.map.shapes.ThickLine;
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
import app.weather.ui.LabelFormatter;
import chart.theme.ChartColor;
import chart.theme.ChartPadding;
import chart.theme.ChartShape;
import app.rating.y0_2;
import kotlin.jvm.functions.Function1;
import theme.ColorScheme;
import theme.ThemeSelector;
import ui.shape2.CornerShapes;

import java.util.List;

/**
 * Holds the chart keys, a step-rounding helper, per-sensor scale factors and the marker panel
 * builder.
 */
public abstract class ChartUtils {

    /**
     * Both color stops use ColorFormat.DEFAULT_COLOR.
     */
    public static final ShaderBrush defaultRange = new ShaderBrush(0L, 9187343241974906880L,
            CollectionsKt.listOf(ColorFormat.box(ColorFormat.DEFAULT),
                    ColorFormat.box(ColorFormat.DEFAULT)));

    // Rounds the step to 1, 2, 5 or 10 times a power of ten.
    public static double niceStep(double start, double end, int targetCount, double minStep) {
        double val = Math.abs(minStep);
        // NaN, infinite, zero and negative minStep values all fall back to 1.0, because NaN fails
        // the <= test.
        if (!(val <= Double.MAX_VALUE) || minStep <= 0.0d) {
            minStep = 1.0d;
        }
        double diff = end - start;
        // A finite span larger than minStep is used as is. A reversed, zero, NaN or infinite span
        // is replaced by minStep, so the step stays positive.
        double safeDiff = (Math.abs(diff) > Double.MAX_VALUE ? 1 : (Math.abs(diff) == Double.MAX_VALUE ? 0 : -1)) <= 0 && diff > minStep ? diff : minStep;
        // targetCount must be positive. Zero makes the step and the result infinite, and a
        // negative count makes the result NaN.
        double step = safeDiff / targetCount;
        double log10 = Math.log10(step);
        double floor = Math.floor(log10);
        double powerOf10 = Math.pow(10.0d, floor);
        double residual = step / powerOf10;
        // The residual lies in roughly [1, 10), and a residual of exactly 1 keeps the power of ten
        // unchanged.
        double d6 = residual <= 1.0d ? 1.0d : residual <= 2.0d ? 2.0d : residual <= 5.0d ? 5.0d : 10.0d;
        return d6 * powerOf10;
    }

    /**
     * An unlisted sensor type is reported as an error and yields 0.0.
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

    public static DefaultCartesianMarker chartPanel(boolean showBackground, final AnnotatedText tooltip, androidx.compose.runtime.Composer composer, final int i) {
        LayoutState markerLayer;
        Object next;
        // With a background, the label uses the theme's text, background and outline colors,
        // padding of 8 and 4 and a stroke of 40. Without one, it uses the default color with zero
        // padding and zero stroke and passes no background state.
        if (showBackground) {
            androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
            composerImpl.startReplaceGroup(1227833281);
            final long j = ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onBackground;
            final long packSpInt = TextUnitKt.getSp(12);
            y0_2 tokenId = new y0_2(
                    j, packSpInt, null, 0L, 3, 0L, 16744444);

            markerLayer = MapUtils.rememberLayoutState(tokenId, null,
                    new ChartPadding(8f, 4f, 8f, 4f), MapUtils.rememberTransitionState(new ChartColor(((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background,
                                    null),
                            (ChartShape) new ChartShape(CornerShapes.defaultShape),
                            new ChartColor(((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).outline,
                                    null),
                            composerImpl), new StrokeWidth(40f),
                    composerImpl,
                    0x6000, 14);
            composerImpl.endReplaceGroup();
        } else {
            androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
            composerImpl.startReplaceGroup(1228536609);

            markerLayer = MapUtils.rememberLayoutState(new y0_2(
                    ColorFormat.DEFAULT,
                    TextUnitKt.getSp(0.1d),
                    null, 0L, 0, 0L, 16777212), null,
                    new ChartPadding(0.0f, 0.0f, 0.0f, 0.0f),
                    null,
                    new StrokeWidth(0.0f),
                    composerImpl,
                    221190, 14);

            composerImpl.endReplaceGroup();
        }
        // The formatter is recreated when the tooltip argument has changed.
        boolean changed = ((i & 112) ^ 48) > 32 && ((androidx.compose.runtime.ComposerImpl) composer).changed(tooltip) || (i & 48) == 32;
        androidx.compose.runtime.ComposerImpl formatRef = (androidx.compose.runtime.ComposerImpl) composer;
        next = formatRef.rememberedValue();
        // Nothing stored yet reads as ComposerCompanion.EMPTY, so the first call always builds a
        // formatter.
        if (changed || next == Composer.Companion.getEmpty()) {
            LabelFormatter labelFormatter = new LabelFormatter(tooltip, 1);
            formatRef.updateRememberedValue(labelFormatter);
            next = labelFormatter;
        }
        ValueFormatter markerFormatter = (ValueFormatter) next;

        Object timeMapper = formatRef.rememberedValue();
        // The time mapper is stored once and reused on every later call.
        if (timeMapper == Composer.Companion.getEmpty()) {
            timeMapper = PointDataMapper.TIME_MAPPER;
            formatRef.updateRememberedValue(timeMapper);
        }
        Function1 function1 = (Function1) timeMapper;
        ThickLine thickLine = AppUtils.createThickLine(
                new ChartColor(d4.ColorFormat.fromArgb(ChartAxes.defaultKey), null),
                formatRef, 432, 120);

        // Combines the label layout, formatter, time mapper and guide line into a marker aligned
        // at the top.
        DefaultCartesianMarker loggerEntry = app.util14.AppHelpers.rememberLambda(markerLayer, markerFormatter, Alignment.Top, function1, thickLine, formatRef, 28032);
        return loggerEntry;
    }

    /**
     * ValueLabelFormatter reads the sensor type stored under elevationKey and distanceKey.
     */
    public static final ChartKey speedKey = new ChartKey();

    public static final ChartKey elevationKey = new ChartKey();

    public static final ChartKey distanceKey = new ChartKey();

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
     * Ascending list of 19 values, from 1.0 to 525600.0.
     */
    public static final List stepIntervals = CollectionsKt.listOf(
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
