package com.dradenia.locus.basic.features.trackCharts

import altitude.AltitudeFormatter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import axis.AxisFormatterAdapter
import chartdata.LineSeries
import chartdata.LineSeriesData
import chartentry.PointEntryData
import chartholder.LineChartHolder
import chartmodel.ChartStatus
import chartutils.ChartUtils
import com.dradenia.android.library.core.gui.views.SubHeader
import com.dradenia.locus.basic.features.trackCharts.extensions.LineChartEx
import com.github.mikephil.charting.data.Entry
import core.AltitudeSettings
import weltatra.android.locus.core.utils.DisplayUtils as Dimensions
import app.context.ResourceUtils as StringResources
import app.connectivity.StringUtils
import geo.distanceBetween
import geo.isValid
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import paid.PaidFeatures
import app.track.RoadSurface as SurfaceType
import app.track.RoadClass as WayType
import segmentcolors.SegmentColors
import segmentfeatures.SegmentFeatures
import theme.Colors
import trackdata.TrackDataKey
import viewext.gone
import viewext.setViewHeight
import viewext.visible
import viewext.visibleOrGone

/**
 * Custom view group which handles basic manipulations with charts.
 * @param context context
 */
class TrackChartsPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {

        const val DEFAULT_MODE = 0
    }

    // main constraint layout container
    private val constraintContainer: ConstraintLayout

    /**
     * Container holding the inner content of this panel.
     */
    val innerContainer: ViewGroup
        get() = constraintContainer

    // sub-header containing appropriate info
    private val chartHeader: SubHeader
    private val fullScreenButton: ImageButton

    // show chart header
    var supportChartHeader: Boolean = true
        set(value) {
            field = value
            chartHeader.visibleOrGone(value, null)
            // field already equals value here, so the header and the button always switch
            // together.
            fullScreenButton.visibleOrGone(field, null)
        }

    // show segments for way type and surface on chart values if available
    var supportSegmentsWayType: Boolean = true
    var supportSegmentsSurface: Boolean = true

    // limits of the chart vertical axis
    var chartYMin: Float = Float.NaN
    var chartYMax: Float = Float.NaN

    // minimal info about track critical for chart updating and building from scratch
    private var track: Track? = null
    private var chartData: TrackDataKey? = null

    // runnable with support for downloading elevation data in batch
    private var downloadElevation: Runnable? = null

    // holder for charts to be displayed
    private val chartHolder: LineChartHolder

    // message info component
    private val messageView: TextView

    // button for downloading
    private val downloadButton: Button

    // stripes visual indicating features of current route
    private val wayTypeSegments: TrackSegmentsView
    private val surfaceSegments: TrackSegmentsView

    init {
        // inflate design
        inflate(context, R.layout.track_charts_container, this)

        // setup holder and charts
        constraintContainer = findViewById(R.id.constraint_layout_container)

        chartHeader = findViewById(R.id.subheader_chart_elevation)
        fullScreenButton = findViewById(R.id.button_chart_full)
        fullScreenButton.setOnClickListener {
            // toggle between compact and full chart height
            fullScreenButton.isSelected = !fullScreenButton.isSelected
            // -1 is passed for the full state. setChartHeight then skips the axis section update,
            // because that update needs a positive height.
            setChartHeight(if (fullScreenButton.isSelected) -1 else 200)
        }

        chartHolder = LineChartHolder(findViewById<LineChartEx>(R.id.line_chart_track))

        messageView = findViewById(R.id.text_view_info)

        downloadButton = findViewById(R.id.button_download)

        wayTypeSegments = findViewById(R.id.track_segments_way_type)
        wayTypeSegments.colorUndefined = SegmentColors.wayTypeColor(WayType.UNDEFINED)
        surfaceSegments = findViewById(R.id.track_segments_surface)
        surfaceSegments.colorUndefined = SegmentColors.surfaceColor(SurfaceType.UNDEFINED)

        // reset basic layout
        downloadButton.gone(null)

        // specify download action
        downloadButton.setOnClickListener {
            // The tag is "download" only when updateMessage saw missing elevation and a download
            // runnable was set. A "purchase" tag does nothing here.
            if (downloadButton.tag == "download") {
                downloadElevation?.run()
            }
        }
    }

    /**
     * Update track chart data. If track contains correct data for chart (they are updated),
     * this method will do nothing. If track contains missing info, this method will
     * try to compute data and this must be called on background thread.
     * @param track current track
     */
    fun updateTrack(track: Track): Boolean {
        // check if we have correct data
        if (chartData?.checkData(track) == true) {
            // A matching key means the chart, messages and segments are left exactly as they are.
            return true
        }

        // consider default track
        this.track = track

        // check track statistics, skip the process if they are empty
        if (track.I.d == 0.0) {
            // Returns false after hiding the chart and segments behind a generic message.
            chartData = null
            updateMessage(StringResources.getStringRes(R.string.chart_not_available), false, false)
            wayTypeSegments.gone(null)
            surfaceSegments.gone(null)
            return false
        }
        chartData = TrackDataKey(track)

        // current limits of the chart
        val limitMin = chartYMin
        val limitMax = chartYMax

        // try to update/build new data for track chart
        val chartView = chartHolder.chart as LineChartEx
        // Premium is checked first, so without it missing elevation is never reported and no
        // download button appears.
        val status = when {
            // check premium status
            !PaidFeatures.trackCharts.isEnabled() -> {
                chartView.setNoDataText(StringResources.getStringRes(R.string.full_feature_available_in_paid))
                ChartStatus.NEEDS_PREMIUM
            }

            // check if has elevation data
            !track.I.j() -> {
                chartHolder.chartData = null
                chartView.setNoDataText(StringResources.getStringRes(R.string.route_planner_chart_missing_ele))
                ChartStatus.NEEDS_ELE_DATA
            }

            // avoid data update if they are already there
            chartHolder.chartData?.checkData(track) == true -> {
                ChartStatus.OK
            }

            else -> {
                // collect point values fo chart
                chartHolder.chartData = TrackDataKey(track)

                // prepare line data
                var totalLength = 0f
                val entries = ArrayList<Entry>()
                var lastPoint: Location? = null
                // Points where e() is null add no entry, but their distance still counts toward x.
                // Example: A, B and C are each 100 apart and B has no value, so the entries sit at
                // x = 0 and x = 200.
                track.l.toTypedArray().forEachIndexed { index, thisPoint ->
                    // check if distance to last point should be included
                    lastPoint?.let { previous ->
                        if (!track.m.contains(index - 1)) {
                            totalLength += distanceBetween(previous, thisPoint).toFloat()
                        }
                    }
                    thisPoint.e()?.let { alt ->
                        entries.add(Entry(totalLength, alt.toDouble().toFloat(), PointEntryData(thisPoint)))
                    }

                    // set last point
                    lastPoint = thisPoint
                }

                // apply data to local holder
                chartHolder.entries = entries
                val lineDataSet = LineSeries(
                    StringResources.getStringRes(R.string.altitude_value),
                    entries
                ).apply {
                    // basic setup
                    mode = 4
                    setLineWidth(3f)
                    drawCircles = false
                    drawValues = false
                    setColor(Colors.colorPrimary())
                    drawFilled = true
                    fillColor = Colors.colorAccent()
                    highlightLineWidth = ChartUtils.convertDpToPixel(2f)

                    // offset of icons
                    iconsOffset.x = 0f
                    iconsOffset.y = -10f
                }

                // finally create whole data package
                val lineData = LineSeriesData().apply {
                    calcMinMax(lineDataSet)
                    dataSets.add(lineDataSet)
                }

                // get information about altitude format
                val altitudeFormat = AltitudeSettings.getFormat()

                // create new formatter of the same class as the current format
                val formatClass = altitudeFormat::class
                // The format is copied through reflection, which needs one constructor whose
                // parameters are all optional; otherwise this throws IllegalArgumentException. The
                // settings below then change only the new instance, not altitudeFormat.
                val constructor = formatClass.constructors.singleOrNull { ctor ->
                    ctor.parameters.all { it.isOptional }
                } ?: throw IllegalArgumentException(
                    "Class should have a single no-arg constructor: $formatClass"
                )
                val formatter = (constructor.callBy(emptyMap()) as AltitudeFormatter).apply {
                    unit = altitudeFormat.unit
                    decimals = altitudeFormat.decimals
                    style = altitudeFormat.style
                    decimals = track.I.i - track.I.j < 5.0
                }
                chartView.axisLeft.e = AxisFormatterAdapter(formatter, 1)

                // set new data to view
                chartView.data = lineData

                // apply limits to the chart axis
                if (limitMin.isValid()) {
                    chartView.axisLeft.g(limitMin)
                }
                if (limitMax.isValid()) {
                    chartView.axisLeft.f(limitMax)
                }

                // force update unused components because values have changed
                chartView.g(null, false)
                chartView.invalidate()

                // a new data have been build
                ChartStatus.OK
            }
        }

        // get error message if needed
        var errorMessage: String? = null
        var chartNeedsPremium = false
        var chartNeedsDownloading = false
        if (status != ChartStatus.OK) {
            when (status) {
                ChartStatus.NEEDS_PREMIUM -> {
                    errorMessage = StringResources.getStringRes(R.string.full_feature_available_in_paid)
                    chartNeedsPremium = true
                }

                // Without a download runnable, missing elevation shows the generic text and no
                // button.
                ChartStatus.NEEDS_ELE_DATA -> {
                    if (downloadElevation == null) {
                        errorMessage = StringResources.getStringRes(R.string.chart_not_available)
                    } else {
                        errorMessage = StringResources.getStringRes(R.string.route_planner_chart_missing_ele)
                        chartNeedsDownloading = true
                    }
                }

                else -> {
                    errorMessage = StringResources.getStringRes(R.string.chart_not_available)
                }
            }
        }
        // A null message hides the message view and shows the chart again.
        updateMessage(errorMessage, chartNeedsPremium, chartNeedsDownloading)

        // update segments information for way type
        if (supportSegmentsWayType &&
            SegmentFeatures.wayTypes.isEnabled() &&
            track.g(124)) {
            // set basic values
            wayTypeSegments.apply {
                setTitle(R.string.track_way_type)
                // The padding matches the chart's content rect so the stripes line up with the
                // plotted x range. Example: width 1000, content left 60 and right 960 give
                // paddings of 60 and 40.
                setStripesPadding(
                    chartView.contentRect.left.toInt(),
                    chartView.width - chartView.contentRect.right.toInt()
                )
                setContent(track, 124)

                // and make it visible
                visible(null)
            }
        } else {
            // no data
            wayTypeSegments.gone(null)
        }

        // proceed with segments surface only if we need these values
        if (supportSegmentsSurface &&
            SegmentFeatures.surfaces.isEnabled() &&
            track.g(125)) {
            // set basic values
            surfaceSegments.apply {
                setTitle(R.string.track_surface)
                setStripesPadding(
                    chartView.contentRect.left.toInt(),
                    chartView.width - chartView.contentRect.right.toInt()
                )
                setContent(track, 125)

                // and make it visible
                visible(null)
            }
        } else {
            // no data
            surfaceSegments.gone(null)
        }

        // everything is accepted
        return true
    }

    /**
     * Update selection marker on all child components.
     * @param selection requested selection to draw
     */
    fun updateSelection(selection: Double) {
        // first configure chart
        (chartHolder.chart as LineChartEx).apply {
            // set highlight for user selection
            if (data != null) {
                // Skipped while the chart holds no data. The segment stripes still get the
                // selection below.
                f(selection.toFloat(), false)
            }
        }

        // update segments as well
        wayTypeSegments.setSelection(selection)
        surfaceSegments.setSelection(selection)
    }

    /**
     * Set custom height to all provided charts.
     */
    fun setChartHeight(height: Int) {
        // specify height
        val chartView = chartHolder.chart as LineChartEx
        setViewHeight(height, chartView)

        // force update granularity
        if (height > 0) {
            chartView.axisLeft.apply {
                // we consider 30dp per section
                var sections = (height / Dimensions.dpToPx(30f)).toInt()
                if (sections > 25) {
                    sections = 25
                }
                m = if (sections < 2) 2 else sections
            }
        }
    }

    /**
     * Specify interface for drag listening of all charts.
     */
    fun setContentClickable(enableDrag: Boolean = true, listener: (Double) -> Unit) {
        // specify listeners
        val onChartDrag = { value: Double ->
            listener.invoke(value)
        }
        // The segment index is dropped; only the distance is forwarded, the same as for chart
        // drags.
        val onSegmentDrag = { _: Int, value: Double ->
            listener.invoke(value)
        }

        // for LineEx we force handling of personal events
        (chartHolder.chart as LineChartEx).apply {
            setTouchEnabled(true)
            setHighlightPerTapEnabled(true)
            // With enableDrag false, taps still highlight because per-tap highlight stays enabled.
            setDragXEnabled(enableDrag)
            setHighlightPerDragEnabled(enableDrag)
            setOnChartEventHandler { _, x, _ ->
                onChartDrag.invoke(x.toDouble())
            }
        }

        // mark whole layout as clickable
        wayTypeSegments.apply {
            setSegmentClickable(onSegmentDrag)
        }
        surfaceSegments.apply {
            setSegmentClickable(onSegmentDrag)
        }
    }

    /**
     * Show correct message (or hide message view).
     * @param message message to be displayed
     */
    fun updateMessage(message: String?, hasPremiumFeature: Boolean, hasRemoteElevation: Boolean) {
        val hasMessage = StringUtils.hasText(message)
        if (hasMessage) {
            // show text message
            messageView.apply {
                text = message
                (chartHolder.chart as LineChartEx).visibility = View.INVISIBLE
                visible(null)
            }

            // check if there is supported element for download
            downloadButton.apply {
                when {
                    // if feature is not available, but we have available add-on, we call it upgrade
                    hasPremiumFeature -> {
                        text = StringResources.getStringRes(R.string.update_version)
                        tag = "purchase"
                        visible(null)
                    }

                    // premium feature is enabled, but available only remotely
                    hasRemoteElevation && downloadElevation != null -> {
                        text = StringResources.getStringRes(R.string.download)
                        tag = "download"
                        visible(null)
                    }

                    else -> {
                        gone(null)
                    }
                }
            }

        } else {
            // show only charts
            (chartHolder.chart as LineChartEx).visibility = View.VISIBLE
            messageView.gone(null)
            downloadButton.gone(null)
        }
    }

    /**
     * Specify reaction for download elevation control.
     * @param run runnable with download elevation process.
     */
    fun setSupportForDownloadElevation(run: Runnable) {
        // Must be set before updateTrack, because the message and the button are chosen during
        // that call.
        downloadElevation = run
    }
}
