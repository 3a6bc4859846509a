/*
 * Lambda that redraws one chart section by repeating a TrackChartFragment.drawChartSection call.
 * It captures every argument of that call and, when Compose invokes it with a composer, passes the
 * same values again. The Integer second argument is unboxed and ignored, and the saved flags are
 * used instead. Bit 0 of the first flag word is forced on before updateChangedFlags.
 */
package app.chart.track;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.chart.data.ChartData;
import app.chart.data.ChartMode;
import app.sensor4.SensorType;
import app.dashboard3.VariableDef;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import locus.api.objects.geoData.Track;

public final class TrackChartLambda implements Function2 {
    public final int changedFlags2;
    public final boolean enabled;
    public final Track track;
    public final ChartMode mode;
    public final TrackChartFragment chart;
    public final Integer tag;
    public final SensorType selection;
    public final al0.e_2 range;
    public final boolean showLabels;
    public final VariableDef[] statTypes;
    public final Function1 onChange;
    public final ChartData config;
    public final x1.a2_2 modifier;
    public final int changedFlags;
    public final MutableState stateHolder;

    /**
     * Parameters are stored as given, without copying or checks, so the later call sees the same
     * array and state objects.
     */
    public TrackChartLambda(TrackChartFragment trackChartFragment, Track track, ChartData config, ChartMode mode, SensorType sensorType, VariableDef[] variableDefArr, MutableState mutableState, boolean z, boolean z2, x1.a2_2 modifier, al0.e_2 range, Function1 function1, Integer num, int i, int i2) {
        this.chart = trackChartFragment;
        this.track = track;
        this.config = config;
        this.mode = mode;
        this.selection = sensorType;
        this.statTypes = variableDefArr;
        this.stateHolder = mutableState;
        this.enabled = z;
        this.showLabels = z2;
        this.modifier = modifier;
        this.range = range;
        this.onChange = function1;
        this.tag = num;
        this.changedFlags = i;
        this.changedFlags2 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Arguments return in drawChartSection's own order, with the composer just before the two
        // flag words; the order in which the fields are stored does not matter.
        this.chart.drawChartSection(this.track, this.config, this.mode, this.selection, this.statTypes, this.stateHolder, this.enabled, this.showLabels, this.modifier, this.range, this.onChange, this.tag, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2));
        return Unit.INSTANCE;
    }
}
