/*
 * Builds a Compose screen that plots a track's recorded values as a column of charts sharing one X
 * axis. setupContent collects the track resource and chart dataset from the fragment's view model,
 * restores the axis and four display toggles from preferences, and derives the X range and the
 * selection. drawTrackTypeSections then picks which chart types to show from the track's activity
 * category, and drawChartSection renders each one. The selection, zoom range and vertical scroll
 * state are single objects passed down to every chart, so selecting or zooming in one chart
 * applies to all of them.
 */
package app.chart.track

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.chart.AltitudeChartType
import app.chart.CadenceChartType
import app.chart.HeartRateChartType
import app.chart.PowerChartType
import sensor.AxisType
import app.chart.SlopeChartType
import app.chart.SpeedChartType
import app.chart.TemperatureChartType
import app.sensor4.TrackChartDataset as TrackChartData
import app.chart.TrackChartType
import app.chart.view.ActivityCategory
import app.chart.SelectedLocation as ChartSelection
import app.chart.view.ChartZoomButtons
import app.chart.TrackChart
import app.chart.view.isChartCompact
import app.chart.view.range
import app.compose.observeState
import app.dashboard3.DashboardItems
import app.dashboard3.VariableDef
import app.dashboard.view.VariableItem
import app.dialog.BaseViewModelFragment
import app.settings.AppSettings as LicenseManager
import app.resource.ResourceSuccess
import app.ui4.AnalyticsParams
import app.ui.screen.rememberScreenState as rememberScreenDefaults
import app.ui6.AnnotatedText
import app.ui.components.Screen
import app.ui6.ComponentsKt.Companion.SectionTitle
import app.ui6.TopBar
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logW
import app.fullscreen.ScreenPresentation
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

/**
 * Compose-native Track Chart screen.
 *
 * Shows charts of the track's recorded values, each with an optional row of summary values.
 */
class TrackChartFragment : BaseViewModelFragment<TrackIntervalsViewModel>() {

    override fun getState(): AnalyticsParams
        = AnalyticsParams("Track chart", "TrackChartFragment", null, null)

    /**
     * Created lazily by viewModels() and scoped to this fragment; createViewModel and getViewModel
     * both return this same instance, so the base class and setupContent read one shared state.
     */
    private val chartViewModel: TrackIntervalsViewModel by viewModels()

    @Composable
    override fun createDefaults(): ScreenPresentation = rememberScreenDefaults()

    override fun createViewModel() = getViewModel()

    fun getViewModel(): TrackIntervalsViewModel = chartViewModel

    @Composable
    override fun setupContent(onNavigateUp: () -> Unit) {
        // Three observed sources drive the screen: the track resource, used for the title and the
        // Track object; the view model's mutable chart state, whose range is the current zoom
        // window; and the chart dataset, which is null until values are available.
        val trackState = chartViewModel.intervalSource.collectAsState()
        val chartState = observeState(chartViewModel.mutableState)
        val chartData = chartViewModel.state.collectAsState()

        // Chart axis state
        val axisPref = remember { PrefString("PREF_S_TRACK_CHART_FRAGMENT_AXIS_X", "") }
        // Resolved once on first composition. The stored name is trimmed and compared to AxisType
        // names ignoring case, so a name written by the axis button below reads back exactly; a
        // name that matches nothing logs a warning and falls back to DISTANCE.
        val axisX = remember {
            val value = axisPref.value
            val name = value.trim()
            val sensorType = AxisType.values().firstOrNull { it.name.equals(name, ignoreCase = true) }
            if (sensorType == null) {
                Logger.w(
                    "valueOfEnum<${AxisType::class.simpleName}>(\"$value\"), unable to find item, " +
                        "returning default: ${AxisType.DISTANCE}"
                )
            }
            mutableStateOf(sensorType ?: AxisType.DISTANCE)
        }

        // Preferences
        val showAllPref = remember { PrefBoolean("PREF_B_TRACK_CHART_FRAGMENT_SHOW_ALL", false) }
        // Each toggle is seeded once from its preference. Because remember has no key here, a
        // preference changed elsewhere is not picked up while this composition lives.
        val showAll = remember { mutableStateOf(showAllPref.value) }
        val showWaypointsPref = remember { PrefBoolean("PREF_B_TRACK_CHART_FRAGMENT_SHOW_WAYPOINTS", true) }
        val showWaypoints = remember { mutableStateOf(showWaypointsPref.value) }
        val showZoomButtonsPref = remember { PrefBoolean("PREF_B_TRACK_CHART_FRAGMENT_SHOW_ZOOM_BUTTONS", false) }
        val showZoomButtons = remember { mutableStateOf(showZoomButtonsPref.value) }
        val showSlopeColorsPref = remember { PrefBoolean("PREF_B_TRACK_CHART_FRAGMENT_SHOW_SLOPE_COLORS", false) }
        val showSlopeColors = remember { mutableStateOf(showSlopeColorsPref.value) }

        // selection is cleared whenever the X axis changes
        val selection = remember(axisX.value) { mutableStateOf<ChartSelection?>(null) }

        // full range of the X axis, null if there is nothing to show
        val range = remember(chartData.value, axisX.value) {
            chartData.value?.let { data ->
                val values = data.getAxisValues(axisX.value)
                // A flat axis yields null, for example when every value is 3.5 so min equals max.
                // A null range hides the zoom buttons, so getCenterValue is never called without a
                // range.
                if (values.min < values.max) values.min..values.max else null
            }
        }

        // Selected position on the X axis, or the middle of the range if nothing valid is selected
        fun getCenterValue(range: ClosedFloatingPointRange<Float>): Double {
            // The selection stores an index into the axis values. An index past the end, or a
            // value outside the given range, is ignored. Example: with range 0..10 and a selected
            // value of 12, the result falls through to (10 + 0) / 2 = 5.0.
            val index = selection.value?.index
            if (index != null) {
                val value = chartData.value?.getAxisValues(axisX.value)?.values?.getOrNull(index)?.toDouble()
                if (value != null && value <= range.endInclusive.toDouble() && range.start.toDouble() <= value) {
                    return value
                }
            }
            return (range.endInclusive.toDouble() + range.start.toDouble()) / 2.0
        }

        // The resource data is cast to Track, so a successful track resource must carry a Track;
        // while the track is loading or has failed, the generic chart string is shown instead.
        val title = if (trackState.value is ResourceSuccess) {
            AnnotatedText(((trackState.value as ResourceSuccess).data as Track).name)
        } else {
            AnnotatedText(R.string.chart)
        }

        // Built only when the zoom toggle is on and the axis has a real range. Inside the lambda,
        // range is smart-cast to non-null, and getCenter runs getCenterValue on each call, so it
        // follows the latest selection.
        val floatingButtons: (@Composable () -> Unit)? = if (showZoomButtons.value && range != null) {
            {
                ChartZoomButtons(
                    chartState = chartState,
                    fullRange = range,
                    getCenter = { getCenterValue(range) }
                )
            }
        } else {
            null
        }

        val scrollState = rememberScrollState()
        // Each top-bar toggle flips its state first and then writes the new value to its
        // preference, so the screen and the stored setting agree. The X-axis button steps through
        // AxisType in declaration order, and the modulo wraps the last type back to the first.
        Screen(
            topBar = {
                TopBar(
                    title = title,
                    onNavigateUp = onNavigateUp,
                    actions = {
                        IconButton(onClick = {
                            showAll.value = !showAll.value
                            showAllPref.value = showAll.value
                        }) {
                            // The icon shows the current showAll state: a collapse icon when all
                            // chart types are shown and an expand icon otherwise.
                            Icon(
                                imageVector = if (showAll.value) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                                contentDescription = null
                            )
                        }

                        IconButton(onClick = {
                            showWaypoints.value = !showWaypoints.value
                            showWaypointsPref.value = showWaypoints.value
                        }) {
                            Icon(imageVector = Icons.Default.Navigation, contentDescription = null)
                        }

                        IconButton(onClick = {
                            showZoomButtons.value = !showZoomButtons.value
                            showZoomButtonsPref.value = showZoomButtons.value
                        }) {
                            Icon(imageVector = Icons.Default.ZoomIn, contentDescription = null)
                        }

                        IconButton(onClick = {
                            showSlopeColors.value = !showSlopeColors.value
                            showSlopeColorsPref.value = showSlopeColors.value
                        }) {
                            Icon(imageVector = Icons.Default.Palette, contentDescription = null)
                        }

                        // switch the X axis
                        IconButton(onClick = {
                            val types = AxisType.values()
                            axisX.value = types[(axisX.value.ordinal + 1) % types.size]
                            axisPref.value = axisX.value.name
                        }) {
                            Icon(imageVector = Icons.Default.SwapHoriz, contentDescription = null)
                        }
                    }
                )
            },
            floatingButtons = floatingButtons,
            scrollState = scrollState,
            content = { contentScrollState, paddingValues ->
                val resource = trackState.value
                val data = chartData.value
                if (resource is ResourceSuccess && data != null) {
                    // Nothing is drawn until the track has loaded and the chart dataset exists.
                    // The zoom window passed down is chartState.range, not the full range computed
                    // above, and every chart writes back through the same setter.
                    drawTrackTypeSections(
                        resource.data as Track,
                        data,
                        selection,
                        axisX.value,
                        showAll.value,
                        showWaypoints.value,
                        showSlopeColors.value,
                        contentScrollState,
                        chartState.range,
                        { chartState.range = it },
                        paddingValues
                    )
                }
            }
        )
    }

    @Composable
    fun drawTrackIcons(track: Track, variables: Array<VariableDef>) {
        // The summary values sit in one horizontally scrolling row of fixed 128 dp items, so any
        // number of variables fits without wrapping.
        Row(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(bottom = 4.dp)) {
            for (variable in variables) {
                VariableItem(variable, track = track, modifier = Modifier.width(128.dp))
            }
        }
    }

    @Composable
    fun drawTrackTypeSections(
        track: Track,
        chartData: TrackChartData,
        selection: MutableState<ChartSelection?>,
        axisX: AxisType,
        showAll: Boolean,
        showWaypoints: Boolean,
        showSlopeColors: Boolean,
        scrollState: ScrollState,
        range: ClosedFloatingPointRange<Float>?,
        onRangeChange: (ClosedFloatingPointRange<Float>?) -> Unit,
        paddingValues: PaddingValues
    ) {
        // Maps the track's numeric activity type to a category whose chartTypes decide which
        // charts appear by default; any code not listed lands in OTHER.
        val category = when (track.activityType) {
            1, 9 -> ActivityCategory.WINTER_TOURING
            2, 36 -> ActivityCategory.WINTER_DOWNHILL
            3, 15, 18, 19, 25 -> ActivityCategory.FOOT
            4, 5, 6, 7, 26, 35 -> ActivityCategory.WATER
            12, 13, 14, 16, 28, 29, 37, 39, 40 -> ActivityCategory.MOTOR
            20, 22, 33, 34 -> ActivityCategory.CYCLING
            21 -> ActivityCategory.CLIMBING
            23, 27 -> ActivityCategory.FLIGHT
            else -> ActivityCategory.OTHER
        }
        // Fixed top-to-bottom display order of the charts. A type is shown only if the category
        // includes it or showAll is set, and then only if it has data.
        val chartTypes = listOf(
            TrackChartType.ALTITUDE,
            TrackChartType.SPEED,
            TrackChartType.SLOPE,
            TrackChartType.HEART_RATE,
            TrackChartType.CADENCE,
            TrackChartType.POWER,
            TrackChartType.TEMPERATURE,
            TrackChartType.PACE,
            TrackChartType.ACCURACY
        )
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(paddingValues)
                .padding(top = 8.dp)
        ) {
            // labelCount is 10 when isChartCompact returns true for this modifier and null
            // otherwise, and the same value is passed to every chart as maxLabels.
            val labelCount = if (isChartCompact(Modifier.padding(end = 4.dp))) 10 else null
            for (chartType in chartTypes) {
                // charts not relevant for the track's activity are shown only on request
                if (!category.chartTypes.contains(chartType) && !showAll) {
                    continue
                }
                // Picks the summary values shown above the chart by matching the chart type's
                // class; any type not matched by these checks gets null and so no row.
                var variables: Array<VariableDef>? = when (chartType) {
                    is AltitudeChartType -> arrayOf(
                        DashboardItems.minAltitude,
                        DashboardItems.maxAltitude,
                        DashboardItems.elevationUphill,
                        DashboardItems.elevationDownhill
                    )
                    is SpeedChartType -> arrayOf(DashboardItems.averageSpeed, DashboardItems.maxSpeed)
                    is SlopeChartType -> arrayOf(DashboardItems.distanceUphill, DashboardItems.distanceDownhill)
                    is HeartRateChartType -> arrayOf(DashboardItems.heartRateAverage, DashboardItems.heartRateMax)
                    is CadenceChartType -> arrayOf(DashboardItems.cadenceAverage, DashboardItems.cadenceMax)
                    is PowerChartType -> arrayOf(DashboardItems.powerAverage, DashboardItems.powerMax)
                    is TemperatureChartType -> arrayOf(
                        DashboardItems.temperatureMin,
                        DashboardItems.temperatureMax
                    )
                    else -> null
                }
                // Summary rows are dropped unless isPremium() returns true; the charts themselves
                // are drawn either way.
                if (!LicenseManager.instance.isPremium()) {
                    variables = null
                }
                // Every section receives the same selection, scroll state, range and range
                // callback, so these stay shared across all charts.
                drawChartSection(
                    track,
                    chartData,
                    axisX,
                    chartType,
                    variables,
                    selection,
                    showWaypoints,
                    showSlopeColors,
                    scrollState,
                    range,
                    onRangeChange,
                    labelCount
                )
            }
        }
    }

    @Composable
    fun drawChartSection(
        track: Track,
        chartData: TrackChartData,
        axisX: AxisType,
        chartType: TrackChartType,
        variables: Array<VariableDef>?,
        selection: MutableState<ChartSelection?>,
        showWaypoints: Boolean,
        showSlopeColors: Boolean,
        scrollState: ScrollState,
        range: ClosedFloatingPointRange<Float>?,
        onRangeChange: (ClosedFloatingPointRange<Float>?) -> Unit,
        labelCount: Int?
    ) {
        // A chart type with no values object, or one whose hasData() is false, produces nothing,
        // not even its section title.
        val values = chartData.getValues(chartType)
        if (values != null && values.hasData()) {
            SectionTitle(chartType.label)
            if (variables != null) {
                drawTrackIcons(track, variables)
            }
            // Keyed on the selection holder, so each recomposition reuses one lambda while the
            // holder stays the same. It writes straight into the shared MutableState, which
            // redraws all charts with the new selection.
            val onSelect = remember(selection) {
                { newSelection: ChartSelection? -> selection.value = newSelection }
            }
            // Fixed at 200 dp tall, with its own title hidden because the section title is drawn
            // above it; it also receives the enclosing column's vertical scroll state.
            TrackChart(
                track,
                chartData,
                axisX,
                chartType to null,
                selection.value,
                onSelect,
                52.dp to 16.dp,
                showWaypoints = showWaypoints,
                showSlopeColors = showSlopeColors,
                showLegend = true,
                showTitle = false,
                range = range,
                onRangeChange = onRangeChange,
                maxLabels = labelCount,
                scrollState = scrollState,
                modifier = Modifier.height(200.dp)
            )
        }
    }
}
