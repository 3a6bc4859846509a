/*
 * Captures every argument of TrackChartKt.showChartSeries so that the call can be replayed later
 * with a new Composer, in the shape of a Compose restart lambda. Invoking it with a Composer and a
 * changed value normalises the first three flag words, sets bit 0 on the first, and passes the
 * fourth unchanged. The fields only hold the captured values and are never changed after
 * construction.
 */
package app.chart;

import app.chart.hover.HoverState;
import runtime.ComposerUtils;
import app.coroutines7.ChartSettings;
import androidx.compose.ui.Modifier;
import app.sensor4.MarkerConfig;
import app.sensor4.SensorStyle;
import app.values.Pair2;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import locus.api.objects.geoData.Track;

public final class TrackScreenContent implements Function2 {
    public final Track track;
    public final SensorStyle style;
    public final MarkerConfig markerConfig;
    public final Pair2 onItemClick;
    public final SelectedLocation navigator;
    public final Function1 onBack;
    public final Pair2 onMapTap;
    public final boolean showLegend;
    public final boolean showScale;
    public final boolean showCompass;
    public final boolean showGrid;
    public final boolean showLabels;
    public final boolean showTimes;
    public final boolean showElevation;
    public final Function0 colorProvider;
    public final HoverState hoverState;
    public final Function1 onDismiss;
    public final Integer selectedIndex;
    public final ChartSettings settings;
    /**
     * minTime and maxTime are passed to showChartSeries unchanged.
     */
    public final long minTime;
    public final long maxTime;
    public final Modifier modifier;
    /**
     * Of the four flag words, the first three go through updateChangedFlags on invoke and the last
     * is passed as it is.
     */
    public final int changedFlags0;
    public final int changedFlags1;
    public final int changedFlags2;
    public final int changedFlags3;

    /**
     * Parameters follow the argument order of showChartSeries; the seven booleans z through z7
     * fill showLegend through showElevation in turn.
     */
    public TrackScreenContent(Track track, SensorStyle sensorStyle, MarkerConfig markerConfig, Pair2 pair2, SelectedLocation navigator, Function1 function1, Pair2 pair22, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, boolean z7, Function0 function0, HoverState hoverState, Function1 zoomCallback, Integer num, ChartSettings settings, long j, long j2, Modifier companion, int i, int i2, int i3, int i4) {
        this.track = track;
        this.style = sensorStyle;
        this.markerConfig = markerConfig;
        this.onItemClick = pair2;
        this.navigator = navigator;
        this.onBack = function1;
        this.onMapTap = pair22;
        this.showLegend = z;
        this.showScale = z2;
        this.showCompass = z3;
        this.showGrid = z4;
        this.showLabels = z5;
        this.showTimes = z6;
        this.showElevation = z7;
        this.colorProvider = function0;
        this.hoverState = hoverState;
        // The zoomCallback argument is stored as onDismiss and passed back in that same position.
        this.onDismiss = zoomCallback;
        this.selectedIndex = num;
        this.settings = settings;
        this.minTime = j;
        this.maxTime = j2;
        this.modifier = companion;
        this.changedFlags0 = i;
        this.changedFlags1 = i2;
        this.changedFlags2 = i3;
        this.changedFlags3 = i4;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        ((Integer) changed).getClass();
        // Bit 0 is set on the first word before normalising, while the next two words are
        // normalised as they stand.
        int updateChangedFlags = ComposerUtils.updateChangedFlags(changedFlags0 | 1);
        int updateChangedFlags2 = ComposerUtils.updateChangedFlags(changedFlags1);
        int updateChangedFlags3 = ComposerUtils.updateChangedFlags(changedFlags2);
        TrackChartKt.showChartSeries(track, style, markerConfig, onItemClick, navigator, onBack, onMapTap, showLegend, showScale, showCompass, showGrid, showLabels, showTimes, showElevation, colorProvider, hoverState, onDismiss, selectedIndex, settings, minTime, maxTime, modifier, composer2, updateChangedFlags, updateChangedFlags2, updateChangedFlags3, changedFlags3);
        return Unit2.INSTANCE;
    }
}
