/*
 * Composable call wrapper that stores every argument of one TrackChartKt.showBottomBar call. When
 * invoked with a Composer and an Integer, it repeats that call with the stored values and the
 * given composer.
 */
package app.chart;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.sensor4.SensorContext;
import app.sensor4.SensorKey;
import app.sensor4.SensorType;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChartOptionsComposable implements Function2 {
    @Override
    public Object invoke(Object obj1, Object obj2) {
        Composer composer = (Composer) obj1;
        ((Integer) obj2).getClass();
        // Sets bit 0 of the stored flags before ComposerUtils.updateChangedFlags maps them; the
        // result goes to showBottomBar as its last argument.
        int updateChangedFlags = ComposerUtils.updateChangedFlags(changedFlags | 1);
        // Arguments are passed in constructor order, with the composer inserted just before the
        // flags.
        TrackChartKt.showBottomBar(trackData, trackColors,
                elevationLabel, elevationRange, speedLabel, speedRange, slopeLabel, showSlope, wayTypeLabel, showWayType,
                surfaceLabel, showSurface, chartTitleLabel, composer, updateChangedFlags);
        return Unit2.INSTANCE;
    }

    /**
     * Changed flags captured from the original call; bit 0 is the only change invoke makes to any
     * stored value before passing it on.
     */
    public final int changedFlags;
    public final Boolean showWayType;
    public final Function1 wayTypeLabel;
    public final Function1 chartTitleLabel;
    public final Function1 elevationLabel;
    public final SensorType speedRange;
    public final Function1 slopeLabel;
    public final boolean showSlope;
    public final SensorType elevationRange;
    public final SensorContext trackData;
    public final Boolean showSurface;
    public final SensorKey trackColors;
    public final Function1 speedLabel;
    public final Function1 surfaceLabel;

    public ChartOptionsComposable(SensorContext trackData, SensorKey trackColors, Function1 elevationLabel, SensorType elevationRange, Function1 speedLabel, SensorType speedRange, Function1 slopeLabel, boolean showSlope, Function1 wayTypeLabel, Boolean showWayType, Function1 surfaceLabel, Boolean showSurface, Function1 chartTitleLabel, int changedFlags) {
        this.trackData = trackData;
        this.trackColors = trackColors;
        this.elevationLabel = elevationLabel;
        this.elevationRange = elevationRange;
        this.speedLabel = speedLabel;
        this.speedRange = speedRange;
        this.slopeLabel = slopeLabel;
        this.showSlope = showSlope;
        this.wayTypeLabel = wayTypeLabel;
        this.showWayType = showWayType;
        this.surfaceLabel = surfaceLabel;
        this.showSurface = showSurface;
        this.chartTitleLabel = chartTitleLabel;
        this.changedFlags = changedFlags;
    }
}
