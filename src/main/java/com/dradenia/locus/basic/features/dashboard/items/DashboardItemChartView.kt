package com.dradenia.locus.basic.features.dashboard.items

import app.ads.AppHelpers
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui6.AnnotatedText
import ui.AppText as TextLabel
import variables.VariableDefs
import app.dashboard3.VariableDef
import sensor.AxisType
import app.actions7.ActionRegistry2 as ActionRegistry
import app.settings.AppSettings
import com.dradenia.locus.features.dashboard.items.ADashboardItem
import com.dradenia.locus.features.dashboard.items.ADashboardItemView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import app.chart.SelectedLocation
import app.chart.TrackChart
import app.dashboard.chart.ChartState

/**
 * Logic that handle view for dashboard line chart.
 */
class DashboardItemChartView: ADashboardItemView<DashboardItemChart> {

    constructor(ctx: Context) : this(ctx, null)

    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs)

    /**
     * Backed by Compose state so that assigning chartState recomposes the content set in
     * setDefaults.
     */
    private val chartStateHolder = mutableStateOf<ChartState?>(null)
    private var chartState: ChartState?
        get() = chartStateHolder.value
        set(value) { chartStateHolder.value = value }

    val axisX: AxisType
        get() = item.axisType

    var axisYNumOfLabels: Int = 3

    private var scope: CoroutineScope? = null

    private var updateJob: Job? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The scope only exists while attached; updateTrackRange does nothing when it is null.
        scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels any pending chart state update so it can't land after detach.
        scope?.cancel()
        scope = null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Every touch is taken by this view, so the chart content never receives gestures.
        return true
    }

    /**
     * Update entire chart view with provided track.
     *
     * @param track track to show in chart
     */
    fun updateTrack(track: Track?) {
        // A null state makes the composable show the "no data" label.
        if (track == null) {
            updateJob?.cancel()
            this.chartState = null
            return
        }

        // prepare track range
        val trackRange: ClosedFloatingPointRange<Double>? = if (item.axisType != AxisType.DISTANCE) {
            // On a time axis a null range leaves the chart showing its full extent.
            null
        } else {
            val length = track.L0.d.toDouble()
            // Shows the last visibleRange of the distance. For example, length 5000 and range 2000
            // give 3000..5000, while length 1500 gives 0..1500.
            val start = (length - item.visibleRange).coerceAtLeast(0.0)
            start..length
        }
        updateTrackRange(track, trackRange, null)
    }

    /**
     * Update chart around selected position on the track.
     *
     * @param track source track to show
     * @param position selected position
     */
    fun updateSelectedPosition(track: Track, position: Float) {
        val trackRange: ClosedFloatingPointRange<Double>? = if (item.axisType != AxisType.DISTANCE) {
            null
        } else {
            val visibleRange = item.visibleRange.toDouble()
            val length = track.L0.d.toDouble()
            // Puts the selected position a quarter into the window. For example, position 3000 and
            // range 2000 give 2500..4500, capped at the track length. Near the end the window just
            // gets shorter.
            val start = (position - visibleRange / 4.0).coerceAtLeast(0.0)
            val end = (visibleRange + start).coerceAtMost(length)
            start..end
        }
        updateTrackRange(track, trackRange, position.toDouble())
    }

    /**
     * Update range in current chart.
     *
     * @param track source track to show
     * @param range range that should be visible in chart
     * @param selected selected value
     */
    fun updateTrackRange(
        track: Track?,
        range: ClosedFloatingPointRange<Double>?,
        selected: Double?,
    ) {
        // When detached there is no scope, so the request is dropped.
        val scope = scope ?: return

        // get selected point position
        val selectedLocation = selected?.let { pos ->
            AppHelpers.findPointIndexAtDistance(track, pos)
                .takeIf { it >= 0 }
                ?.let { SelectedLocation(it) }
        }
        // The state is assigned on the main dispatcher, where Compose reads it.
        updateJob?.cancel()
        updateJob = scope.launch {
            chartState = ChartState.create(track, range, selectedLocation, item)
        }
    }

    /**
     * Set default values into view.
     */
    override fun setDefaults(attrs: AttributeSet?) {
        // set default item
        item = DashboardItemChart()

        // use hardware layer
        post{
            // Posted so the layer change runs later from the view's message queue rather than
            // during setup.
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        // build chart view
        addView(ComposeView(context).apply {
            // Frees the composition on detach, matching the scope cancel.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                val state = chartState
                if (state != null) {
                    val padding = (item.textSize * 3.0).dp
                    // The secondary axis gets padding only when there is a secondary type.
                    val paddingSecondary = (item.textSize * 3.0).dp
                        .takeIf { state.secondaryType != null } ?: 0.dp
                    TrackChart(
                        state.track,
                        state.chartData,
                        state.axisX,
                        Pair(state.primaryType, state.secondaryType),
                        state.selectedLocation,
                        axisYPaddings = Pair(padding, paddingSecondary),
                        showTitle = item.showTitle,
                        showLegend = item.showLabels,
                        zoomEnabled = false,
                        xRange = state.range,
                        textColor = Color(item.textColor),
                        textSize = item.textSize.sp,
                        modifier = Modifier.fillMaxSize(),
                    )
                } else {
                    Box {
                        TextLabel(
                            AnnotatedText(R.string.no_data_for_chart),
                            Color(item.textColor),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxSize().padding(16.dp),
                        )
                    }
                }
            }
        }, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        ))

        // ensure size
        applyLayoutParams()

        // update background
        setBackgroundColor(item.backgroundColor)
    }

    /**
     * Set new value into current view.
     *
     * @param keepId keep current ID
     */
    override fun setItem(item: ADashboardItem, updateNecessary: Boolean, keepId: Boolean) {
        // Throws if a non-chart item is passed in.
        val iNew = item as DashboardItemChart

        // try to correct ID of item
        val currId = this.item.type
        this.item = iNew.getCopy() as DashboardItemChart
        if (keepId) {
            this.item.type = currId
        }

        // get title of inserted item
        this.title = VariableDefs.findById(this.item.type)?.fallbackSource?.text
            ?: ActionRegistry.getAction(this.item.type)?.getTitle()?.toString()
                ?: "T:Missing!"

        // check if item is premium
        val ad = VariableDefs.findById(this.item.type)
        // An unknown code counts as free, and paid-only items are locked only for non-premium
        // users.
        paidVersionOnly = ad?.paidOnly == true && !AppSettings.instance.isPremium()

        // ensure size
        if (updateNecessary) {
            applyLayoutParams()
        }

        // update background
        setBackgroundColor(this.item.backgroundColor)
    }
}

/**
 * Whether the variable is shown to premium users only: the flag that [VariableDef] keeps as
 * readOnly, set unless bit 32 of its construction mask is (the heart rate, cadence, power, energy
 * and temperature values).
 */
private val VariableDef.paidOnly: Boolean
    get() = readOnly
