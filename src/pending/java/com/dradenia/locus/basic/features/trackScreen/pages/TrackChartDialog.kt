package com.dradenia.locus.basic.features.trackScreen.pages

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import com.dradenia.locus.features.trackScreen.ATrackContentDialog
import weltatra.android.locus.R
import o.AppContext
import app.locus.background.PaidStorage as AppSettings
import o.AxisSelection
import o.BaseAdapterSpinner
import o.BundleUtils
import o.ChartRenderer
import o.ChartView
import o.CheckBoxBinder
import o.CheckableImageButton
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import locus.api.objects.extra.Location
import o.MaterialDialog
import weltatra.android.locus.core.utils.DisplayUtils as DensityUtils
import geometry.LocationUtils as GeoUtils
import o.HelpDialog
import o.IconFactory
import o.ListItem
import app.activity2.BaseActivity
import o.Logger
import o.PanelInfoView
import o.Premium
import o.SubHeader
import o.ThemeColors
import o.Toaster
import locus.api.objects.geoData.Track
import o.TrackHelper
import o.TrackStorage
import o.TrackUtils
import o.UnitConverter
import o.StringResolver
import o.ViewUtils
import o.hide

class TrackChartDialog : ATrackContentDialog() {

    /**
     * Panel with info, visible when no chart is displayed.
     */
    private var panelInfoView: PanelInfoView? = null

    /**
     * Layout with all content (except of panel that appears in case of error)
     */
    private var contentLayout: LinearLayout? = null

    /**
     * Main pane that contains bottom buttons.
     */
    private var bottomButtonsLayout: LinearLayout? = null

    /**
     * Button for zoom 1:1.
     */
    private var toggleOneToOne: CheckableImageButton? = null

    /**
     * Button to center map to chart selected position.
     */
    private lateinit var mapButton: ImageButton

    /**
     * Main chart view.
     */
    private var chartView: ChartView? = null

    /**
     * Track used in this chart. For basic version reduced.
     */
    private var track2: Track? = null

    /**
     * Location on chart.
     */
    private var locOnChart: Location? = null

    /**
     * Initialize necessary views of the screen.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = LayoutInflater.from(requireContext())
            .inflate(R.layout.track_chart_screen, null)
        initViews(contentView, savedInstanceState)
        return MaterialDialog.Builder(context, true)
            .setTitle(track.getName())
            .setView(contentView)
            .create(true)
    }

    /**
     * Initialize all views.
     */
    private fun initViews(contentView: View, savedInstanceState: Bundle?) {
        // initialize track
        if (!initTrack()) {
            return
        }

        // prepare main layout
        panelInfoView = contentView
            .findViewById<ViewStub>(R.id.view_stub_panel_info_view)
            .inflate() as PanelInfoView
        contentLayout = contentView.findViewById(R.id.linear_layout_content)

        // set colored hint view
        contentView.findViewById<ColoredHintView>(R.id.colored_hint_view_track_screen_chart).apply {
            // Premium users have nothing to upgrade to, so the hint is hidden.
            if (Premium.getManager().isPremium()) {
                hide()
            } else {
                setButton(R.string.update_version) {
                    Premium.getManager().showUpgrade("track_chart")
                }
            }
        }

        // prepare panel with buttons
        bottomButtonsLayout = contentView.findViewById(R.id.panel_bottom_buttons)
        toggleOneToOne = contentView.findViewById(R.id.toggle_image_button_one_to_one)
        toggleOneToOne!!.setImageResource(R.drawable.ic_chart_whole)
        contentView.findViewById<ImageButton>(R.id.btn_chart_type).setImageResource(R.drawable.ic_chart_type)
        // mapButton is lateinit and must be assigned here, before setupChart reads it.
        mapButton = contentView.findViewById(R.id.btn_map)
        IconFactory.create(R.drawable.ic_map_offset).applyTo(mapButton)
        contentView.findViewById<ImageButton>(R.id.image_button_zoom_in).setImageResource(R.drawable.ic_zoom_in)
        contentView.findViewById<ImageButton>(R.id.image_button_zoom_out).setImageResource(R.drawable.ic_zoom_out)

        // set as 1:1 by default
        if (TrackUtils.isOneToOneMode(track2)) {
            toggleOneToOne!!.isChecked = true
        }

        // click listener
        val clickListener = View.OnClickListener { v ->
            // check availability
            if (chartView == null) {
                Toaster.show(R.string.action_not_possible)
                return@OnClickListener
            }

            when (v.id) {
                // show chart configuration dialog
                R.id.btn_chart_type -> showConfigDialog()
                R.id.btn_map -> {
                    // obtain cursor position
                    val cursorPosition = chartView!!.getChart().getCursorPosition(0) ?: return@OnClickListener

                    // centred by X axis
                    when (getAxisX()) {
                        // Axis X id 0 is the distance radio button, the first one added to
                        // AxisSelection; any other id is treated as time.
                        0 -> {
                            // The distance axis cursor is in display units, and seekByDistance
                            // measures in meters.
                            seekByDistance(UnitConverter.distanceToMeters(cursorPosition[0]))
                        }
                        else -> {
                            // The time axis cursor is in minutes, so this converts it to
                            // milliseconds for seekByTime; for example 2.5 min gives 150000 ms.
                            seekByTime(cursorPosition[0] * 60.0 * 1000.0)
                        }
                    }

                    // dismiss dialog
                    dismiss()
                }
                R.id.image_button_zoom_in -> synchronized(lock!!) {
                    // A manual zoom leaves the whole-track view, so the 1:1 toggle is unchecked.
                    toggleOneToOne!!.isChecked = false
                    chartView!!.zoomIn()
                }
                R.id.image_button_zoom_out -> synchronized(lock!!) {
                    toggleOneToOne!!.isChecked = false
                    chartView!!.zoomOut()
                }
                R.id.toggle_image_button_one_to_one -> synchronized(lock!!) {
                    chartView!!.zoomOneToOne()
                    // Disable zoom1:1 mode.
                    if (!TrackUtils.isOneToOneMode(track2)) {
                        toggleOneToOne!!.isChecked = false
                    }
                }
            }
        }

        // listen to clicks
        CheckBoxBinder.setClickListener(
            contentView, intArrayOf(
                R.id.btn_chart_type, R.id.toggle_image_button_one_to_one, R.id.btn_map,
                R.id.image_button_zoom_out, R.id.image_button_zoom_in
            ), clickListener, null
        )

        // set initial content
        if (track2!!.getPoints().size == 0) {
            panelInfoView!!.setContent(
                R.drawable.ic_warning, StringResolver.getS(R.string.chart_not_available), ""
            )
            // With no points the chart is never built, so the buttons are hidden as well; they
            // would only show the unavailable-action toast.
            setContentVisibility(contentHasData = false, bottomContentVisibility = false)
            return

        } else {
            try {
                // A stored location is optional. If reading fails, the error is logged and the
                // chart opens without it.
                arguments
                    ?.takeIf { it.containsKey("loc_on_chart") }
                    ?.also { locOnChart = Location().apply { read(it.getByteArray("loc_on_chart")!!) } }

            } catch (e: Exception) {
                Logger.logE(e, "obtaining location")
            }
        }

        // prepare chart
        setupChart()

        // restore chart state
        savedInstanceState?.takeIf { chartView != null }?.let {
            chartView?.restoreState(it)
        }
    }

    /**
     * Called by screen state change (rotation, etc ...). Allows to save current activity status.
     *
     * @param outState bundle where status should be saved
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // save status of chart view
        if (chartView != null) {
            chartView!!.saveState(outState)
        }
    }

    // PRIVATE METHODS

    /**
     * Initialize track by parameters and fill initial data.
     *
     * @return is successful
     */
    private fun initTrack(): Boolean {
        // get input track
        val trackRaw = track

        // check if track is launched in premium version
        track2 = if (Premium.getManager().isPremium()) {
            // we can pass whole track - no limitation
            trackRaw
        } else {
            // only limited number of points will be passed for chart purpose
            TrackHelper.reduce(trackRaw, 5)
        }
        // This always succeeds, so initViews never stops at this check.
        return true
    }

    /**
     * Change visibility of content.
     *
     * @param contentHasData     Define if content pane should be visible.
     * @param bottomContentVisibility Define if bottom buttons pane should be visible.
     */
    private fun setContentVisibility(contentHasData: Boolean, bottomContentVisibility: Boolean) {
        // The info panel and the content layout are always shown as opposites; the bottom buttons
        // are set on their own.
        panelInfoView!!.setVisibility(if (contentHasData) View.GONE else View.VISIBLE)
        contentLayout!!.setVisibility(if (contentHasData) View.VISIBLE else View.GONE)
        bottomButtonsLayout!!.setVisibility(if (bottomContentVisibility) View.VISIBLE else View.GONE)
    }

    /**
     * Show chart configuration dialog.
     */
    private fun showConfigDialog() {
        // create dialog
        val dialogView = View.inflate(
            requireContext(), R.layout.track_chart_configuration_dialog, null
        )

        // fill axis X
        val axisSelection = AxisSelection().apply {
            addButton(dialogView.findViewById<RadioButton>(R.id.radio_button_distance))
            addButton(dialogView.findViewById<RadioButton>(R.id.radio_button_time))
            setSelected(getAxisX())
        }

        // fill axis Y left
        val axisSpinnerLeftValue = AppSettings.prim.getValue(1, "KEY_I_CHART_AXIS_Y1")
        dialogView.findViewById<SubHeader>(R.id.list_header_axis_y_left).text =
            StringResolver.getS(R.string.axis_y) + " (" + StringResolver.getS(R.string.left) + ")"
        val spinnerLeft = dialogView.findViewById<Spinner>(R.id.spinner_axis_y_left)
        setupAxisSpinner(spinnerLeft, true, axisSpinnerLeftValue)

        // fill axis Y right
        val axisSpinnerRightValue = AppSettings.prim.getValue(0, "KEY_I_CHART_AXIS_Y2")
        dialogView.findViewById<SubHeader>(R.id.list_header_axis_y_right).text =
            StringResolver.getS(R.string.axis_y) + " (" + StringResolver.getS(R.string.right) + ")"
        val spinnerRight = dialogView.findViewById<Spinner>(R.id.spinner_axis_y_right)
        setupAxisSpinner(spinnerRight, false, axisSpinnerRightValue)

        // show waypoints
        val checkboxShowWaypoints = dialogView.findViewById<CheckBox>(R.id.checkbox_show_waypoints).apply {
            isChecked = getShowWaypoints()
        }

        // show dialog
        MaterialDialog.Builder(requireContext(), true).apply {
            setTitleWithIcon(R.string.settings, R.drawable.ic_chart_type)
            setContentView(dialogView, true)
            setPositiveButton(R.string.set, object : MaterialDialog.ActionMenuListener {
                override fun onAction(dialog: MaterialDialog?, view: View?, which: Int): Boolean {
                    // get axis y left
                    val axisValueLeft = ((spinnerLeft.adapter as BaseAdapterSpinner)
                        .getItem(spinnerLeft.selectedItemPosition)!! as ListItem)
                        .getId()
                        .toInt()

                    // get axis y right
                    val axisValueRight = ((spinnerRight.adapter as BaseAdapterSpinner)
                        .getItem(spinnerRight.selectedItemPosition)!! as ListItem)
                        .getId()
                        .toInt()

                    // Settings are saved and the chart rebuilt under one lock, so a concurrent
                    // zoom or seek does not run against a half-applied configuration.
                    synchronized(lock!!) {
                        // save value into parameters
                        AppSettings.prim.apply {
                            putPref(axisSelection.getSelected(), "KEY_I_CHART_AXIS_X")
                            putPref(axisValueLeft, "KEY_I_CHART_AXIS_Y1")
                            putPref(axisValueRight, "KEY_I_CHART_AXIS_Y2")
                            putPref(checkboxShowWaypoints.isChecked, "KEY_B_CHART_SHOW_WAYPOINTS")
                        }

                        // update chart
                        setupChart()
                    }

                    return true
                }
            })
            setNegativeButton(R.string.cancel, MaterialDialog.DISMISS_LISTENER)
            show(MaterialDialog.DialogSize.MIDDLE)
        }
    }

    /**
     * Setup sh spinner in dialog of axis.
     *
     * @param sp      sh spinner instance
     * @param isLeft  define if it is left (Y1) or right (Y2) axis
     * @param selectedAxis Define selected axis.
     */
    private fun setupAxisSpinner(sp: Spinner, isLeft: Boolean, selectedAxis: Int) {
        // obtain all available axis
        val listItems = chartView!!.getAxisItems(isLeft)

        // fill adapter
        sp.adapter = BaseAdapterSpinner(requireContext(), listItems)

        // search for selected item index and mark it
        var posSelected = 0
        for (i in listItems.indices) {
            if (listItems[i].getIntId() == selectedAxis) {
                posSelected = i
                break
            }
        }
        // If the stored axis id is not among the items, the first item is selected.
        sp.setSelection(posSelected)
    }

    /**
     * Get current selected axis X.
     *
     * @return current X axis id
     */
    private fun getAxisX(): Int {
        return AppSettings.prim.getValue(0, "KEY_I_CHART_AXIS_X")
    }

    /**
     * Get value of 'show waypoints'.
     *
     * @return boolean showing state of waypoints
     */
    private fun getShowWaypoints(): Boolean {
        return AppSettings.prim.getValue(true, "KEY_B_CHART_SHOW_WAYPOINTS")
    }

    /**
     * Seek chart by given time in milliseconds.
     *
     * @param time time in [ms] to seek
     */
    private fun seekByTime(time: Double) {
        synchronized(lock!!) {
            val coos = track2!!.getPoints()
            val size = coos.size
            if (size < 1) {
                return
            }

            // create target time
            val targetTime = (coos[0].getTime() + time).toLong()

            // search for correct time segment
            var i = 1
            // The first point later than the target closes the segment to interpolate in. A target
            // past the last point centers nothing.
            while (i < size) {
                if (coos[i].getTime() > targetTime) {
                    // get segment
                    val o1 = coos[i - 1]
                    val o2 = coos[i]
                    val segmentLength = (o2.getTime() - o1.getTime()).toDouble()
                    val segmentPercentage = (targetTime - o1.getTime()) / segmentLength

                    // show position
                    showInterpolatedPoint(segmentPercentage, o1, o2)
                    break
                }
                i++
            }
        }
    }

    /**
     * Seek according to given distance (according to current track).
     *
     * @param distance Distance to go.
     */
    private fun seekByDistance(distance: Double) {
        synchronized(lock!!) {
            val coos = track2!!.getPoints()
            val size = coos.size

            var distCurrent = 0.0
            // Points are never empty here: setupChart runs only after the empty-track check, and
            // the click handler returns early while chartView is null.
            var o1 = coos[0]

            var i = 1
            // If the distance is beyond the track's total length, the loop ends without centering
            // the map, although the caller still dismisses the dialog.
            while (i < size) {
                val o2 = coos[i]
                distCurrent += GeoUtils.getDistance(o1, o2)
                if (distCurrent < distance) {
                    // distance is lower than required, continue
                    o1 = o2

                } else {
                    // required distance reached, compute segment percentage
                    val distOriginal = GeoUtils.getDistance(o1, o2)
                    // Example: 100 m walked before this segment and a 50 m segment gives
                    // distCurrent 150; a target of 120 m gives (120 - 150 + 50) / 50 = 0.4, so 20
                    // m into the segment. A zero-length segment maps to its start, which avoids
                    // dividing by zero.
                    val segmentPercentage = if (distOriginal > 0) {
                        (distance - distCurrent + distOriginal) / distOriginal

                    } else {
                        0.0
                    }

                    // display position
                    showInterpolatedPoint(segmentPercentage, o1, o2)
                    return
                }
                i++
            }
        }
    }

    /**
     * Show interpolated position on map.
     *
     * @param percentage percentage of interpolation of [c1] and [c2] belonging between 0.0 and 1.0
     * @param c1         first coordinate
     * @param c2         second coordinate
     */
    private fun showInterpolatedPoint(percentage: Double, c1: Location, c2: Location) {
        // create interpolated point information
        Location().apply {
            setLatitude(c1.getLatitude() + (c2.getLatitude() - c1.getLatitude()) * percentage)
            setLongitude(c1.getLongitude() + (c2.getLongitude() - c1.getLongitude()) * percentage)
            AppContext.getInstance().getMapController().centerOn(this)
        }

        // refresh track if required
        if (track2!!.getType() != 56) {
            TrackStorage.refresh(track, false)
        }

        // dismiss help dialog
        HelpDialog.dismiss()
    }

    /**
     * Setup chart according to defaults.
     */
    private fun setupChart() {
        // initialize chart if needed
        if (chartView == null) {
            chartView = ChartView(track2, View.OnTouchListener { _, _ ->
                // disable one to one button
                toggleOneToOne!!.isChecked = false

                // enable map button if possible
                mapButton.isEnabled = (chartView!!.getChart().getCursorPosition(0) != null) &&
                        track2.let { it != null && TrackUtils.canShowOnMap(it) }
                // Returning false leaves the touch unconsumed, so the chart still gets it.
                false
            })
        }

        // initialize chart
        chartView!!.apply {
            // load all parameters
            setAxisX(getAxisX())
            // These defaults must match the ones read in showConfigDialog.
            setAxisYLeft(AppSettings.prim.getValue(1, "KEY_I_CHART_AXIS_Y1"))
            setAxisYRight(AppSettings.prim.getValue(0, "KEY_I_CHART_AXIS_Y2"))
            setLocation(locOnChart)
            setShowWaypoints(getShowWaypoints())

            // disable action button
            mapButton.isEnabled = false

            ViewUtils.setLoading(contentLayout, false)

            // run initializer task
            val success = initialize(object : ChartView.Initializer {
                override fun onPrepareRenderer(renderer: ChartRenderer) {
                    // set separator colors
                    val color = ThemeColors.getSeparatorColor()
                    renderer.setAxisColor(color)
                    renderer.setLabelColor(color)

                    // load settings, only for 1:1 mode
                    if (TrackUtils.isOneToOneMode(track2)) {
                        // prepare positions
                        renderer.setAnchor(ChartRenderer.Anchor.AT_END)
                    }
                }

                override fun getCustomView(): View? {
                    return null
                }
            })

            // set graphical representation of chart
            if (success) {
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                DensityUtils.dpToPx(4f).toInt().apply {
                    params.setMargins(this, this, this, this)
                }
                contentLayout!!.addView(chartView!!.getView(), params)

                // make sure that everything is visible
                setContentVisibility(contentHasData = true, bottomContentVisibility = true)

            } else {
                // add info that there's no data on axis Y left
                val title = StringResolver.getS(R.string.nothing_here_yet)
                val text = StringResolver.getS(R.string.no_data_on_left_y_axis)
                panelInfoView!!.setContent(R.drawable.var_panel_info_empty_01, title, text)
                // Bottom buttons stay visible so the settings dialog can still pick another left
                // axis.
                setContentVisibility(contentHasData = false, bottomContentVisibility = true)
            }
        }
    }

    companion object {
        /**
         * Common object used for synchronization.
         */
        private val lock = Any()

        /**
         * Show this dialog.
         *
         * @param act activity of current task
         * @param track track to display in dialog
         * @param ot    optional pin location on chart
         */
        fun launch(act: BaseActivity, track: Track, ot: Location?) {
            ATrackContentDialog.showDialog(act, TrackChartDialog(), track) {
                // add optional location
                if (ot != null) {
                    // The key is set only for a non-null location, which is what the containsKey
                    // check in initViews relies on.
                    BundleUtils.putStorable(this, "loc_on_chart", ot)
                }
            }
        }
    }
}
