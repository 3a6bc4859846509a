/*
 * Builds the chart settings content on each call: an x-axis group from ChartAxes.buildXAxis and a
 * settings group with four on/off toggles. Each toggle shows its Compose state's current value and
 * gets a BooleanPrefUpdater that writes the matching preference and then that state. The axis
 * group gets a StringPrefUpdater for the chart type. Because the values are read inside invoke,
 * calling it again reflects the latest states.
 */
package app.chart.track;

import androidx.compose.runtime.MutableState;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefString;

import weltatra.android.locus.R;

import app.chart.ChartAxes;
import app.chart.data.ChartData;
import app.chart.data.ChartMode;
import app.ui6.AnnotatedText;
import app.ui6.ContentContainer;
import app.ui6.ImageResource;
import app.ui6.SettingsGroup;

import kotlin.jvm.functions.Function0;

public final class ChartSettingsItems implements Function0 {
    public final MutableState<Boolean> showAllChartsState;
    public final PrefBoolean showAllChartsPref;
    public final MutableState<Boolean> showWaypointsState;
    public final PrefBoolean showWaypointsPref;
    public final ChartData chartData;
    public final MutableState<ChartMode> chartTypeState;
    public final PrefString chartTypePref;
    public final MutableState<Boolean> slopeColorsState;
    public final PrefBoolean slopeColorsPref;
    public final MutableState<Boolean> zoomBehaviorState;
    public final PrefBoolean zoomBehaviorPref;

    /**
     * Parameters come as state and preference pairs in this order: chart type, show all charts,
     * show waypoints, zoom behavior, slope colors. A swapped pair would tie a toggle to the wrong
     * preference.
     */
    public ChartSettingsItems(ChartData chartData, MutableState<ChartMode> mutableState, PrefString prefString, MutableState<Boolean> mutableState2, PrefBoolean prefBoolean, MutableState<Boolean> mutableState3, PrefBoolean prefBoolean2, MutableState<Boolean> mutableState4, PrefBoolean prefBoolean3, MutableState<Boolean> mutableState5, PrefBoolean prefBoolean4) {
        this.chartData = chartData;
        this.chartTypeState = mutableState;
        this.chartTypePref = prefString;
        this.showAllChartsState = mutableState2;
        this.showAllChartsPref = prefBoolean;
        this.showWaypointsState = mutableState3;
        this.showWaypointsPref = prefBoolean2;
        this.zoomBehaviorState = mutableState4;
        this.zoomBehaviorPref = prefBoolean3;
        this.slopeColorsState = mutableState5;
        this.slopeColorsPref = prefBoolean4;
    }

    @Override
    public final Object invoke() {
        // Each toggle is a ContentContainer with no icon, its label, the state's current value and
        // its own updater. On screen they run show all charts, waypoints, zoom control behavior,
        // slope colors, and the updater kinds 0 to 3 differ only in kind.
        return kotlin.collections.CollectionsKt.listOf(new SettingsGroup[]{ChartAxes.buildXAxis(this.chartData, this.chartTypeState.getValue(), new StringPrefUpdater(this.chartTypePref, this.chartTypeState, 0)), new SettingsGroup(new ImageResource(R.drawable.ic_settings, 6, null), null, new AnnotatedText(R.string.settings, new AnnotatedText[0], 0L, 252), kotlin.collections.CollectionsKt.listOf(new ContentContainer[]{new ContentContainer(null, new AnnotatedText(R.string.show_all_charts, new AnnotatedText[0], 0L, 252), this.showAllChartsState.getValue(), false, new BooleanPrefUpdater(this.showAllChartsPref, this.showAllChartsState, 0), 19), new ContentContainer(null, new AnnotatedText(R.string.chart_show_waypoints, new AnnotatedText[0], 0L, 252), this.showWaypointsState.getValue(), false, new BooleanPrefUpdater(this.showWaypointsPref, this.showWaypointsState, 1), 19), new ContentContainer(null, new AnnotatedText(R.string.pref_map_zoom_control_behavior, new AnnotatedText[0], 0L, 252), this.zoomBehaviorState.getValue(), false, new BooleanPrefUpdater(this.zoomBehaviorPref, this.zoomBehaviorState, 2), 19), new ContentContainer(null, new AnnotatedText(R.string.chart_slope_colors, new AnnotatedText[0], 0L, 252), this.slopeColorsState.getValue(), false, new BooleanPrefUpdater(this.slopeColorsPref, this.slopeColorsState, 3), 19)}), false, 50)});
    }
}
