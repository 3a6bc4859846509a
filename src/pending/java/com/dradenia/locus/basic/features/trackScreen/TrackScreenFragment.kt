/*
 * Shows one track as an item screen with a map or header strip, an elevation chart, stats,
 * waypoints, intervals, a details section and a bottom action bar. A TrackScreenViewModel is built
 * from the fragment arguments in onAttach and publishes fetch results. initContent finds the
 * views, prepares the map for the display mode and observes those results. Each success or loading
 * result runs bindTrack, which rebuilds every section for the given track. dismiss finishes the
 * host only in full-screen, non-compact mode, and the destroy hook hands a visible, stored,
 * non-hidden track to TrackMaintenance.
 */
package com.dradenia.locus.basic.features.trackScreen

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ActivityInfo
import app.AppContext
import app.BottomBarHelper
import app.ButtonsBar
import app.ButtonsBarListener
import app.CacheManager
import app.CooResult
import app.ExportHelper
import o.FetchResult
import app.FolderRepository
import app.GeoConverter
import app.GeometryUtils
import app.GuidingContent
import app.ImageUtil
import app.IntervalHolder
import app.ItemScreenActivity
import app.ItemScreenLayout.HeaderFooterListener
import app.ItemStats
import app.ListItemView
import o.Logger
import app.MapScreenHelper
import app.MapSelection
import app.ParamView
import app.PointFilter
import app.SegmentPoint
import app.SegmentView
import app.Size
import app.StyleView
import app.graphics.ThemeColors
import locus.api.objects.geoData.Track
import app.TrackIntervals
import app.TrackMaintenance
import app.TrackNavigator
import app.TrackScreenViewModel
import app.TrackStatsFiller
import app.TrackStyle
import app.Units
import app.ViewAnimator.AnimProperty
import app.ViewCleaner
import app.ViewIcons
import app.ViewMap
import app.ViewUtils
import locus.api.objects.geoData.Point as Waypoint
import app.addMapItem
import app.attrColor
import app.dimen
import app.dpToPx
import app.findPointIndex
import app.firstWaypoint
import app.hasDifferentTimestamps
import app.hasLocations
import strings.hasText
import o.hide
import app.icon
import app.idFormat
import app.idString
import app.isImported
import app.isLocal
import app.isStored
import app.isSynced
import app.isValid
import app.putTrack
import app.runWhenLaidOut
import app.setHeight
import app.setInvisible
import app.setVisible
import app.setVisibleAnimated
import o.show
import app.toListItem
import app.dialog.BaseDrawerActivity as CoreActivity
import com.dradenia.android.library.core.utils.exceptions.InvalidParameterException
import com.dradenia.locus.basic.features.trackScreen.pages.TrackChartDialog
import com.dradenia.locus.basic.features.trackScreen.pages.TrackIntervalsDialog
import com.dradenia.locus.basic.features.trackScreen.pages.TrackStatsDialog
import com.dradenia.locus.basic.features.trackScreen.pages.TrackWaypointsDialog
import com.dradenia.locus.basic.features.various.ItemScreenFragment
import com.dradenia.locus.basic.features.various.ItemScreenFragment.DisplayMode
import com.dradenia.locus.maps.MapViewFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import weltatra.android.locus.R
import kotlin.math.min

/**
 * Open so a subclass can override onTrackLoaded or switch on compact mode, which turns dismiss
 * into a no-op apart from the optional map restore.
 */
open class TrackScreenFragment : ItemScreenFragment<Track>() {

    override val layoutResId = R.layout.track_on_map_base

    /**
     * Assigned in onAttach, so it already exists when initContent and onDestroyView read it.
     */
    lateinit var viewModel: TrackScreenViewModel

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // The provider is scoped to this fragment, so an existing view model is reused across
        // configuration changes. The factory only runs when none exists yet, and it passes the
        // bundle that createArguments filled (mode and track).
        viewModel = ViewModelProvider(
                this,
                object: ViewModelProvider.NewInstanceFactory() {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        // The factory ignores modelClass and always builds TrackScreenViewModel,
                        // which is safe only because get asks for exactly that class.
                        @Suppress("UNCHECKED_CAST")
                        return TrackScreenViewModel(requireArguments()) as T
                    }
                }
        ).get(TrackScreenViewModel::class.java)
    }

    private lateinit var topMapView: FrameLayout
    private lateinit var fabShowCenter: FloatingActionButton
    private lateinit var topHeader: ListItemView
    private lateinit var segmentView: SegmentView
    /**
     * Created only in FULL_SCREEN mode and only once, because of the null guard in setupMapView.
     * In other modes it stays null, so every map call on it is skipped.
     */
    private var mapView: MapViewFragment? = null
    private lateinit var llStaticParams: LinearLayout
    private lateinit var dashTime: ParamView

    private lateinit var bbHelper: BottomBarHelper
    private lateinit var buttonsBarShadow: View

    /**
     * Views must be assigned before the observers are registered, because observer callbacks reach
     * bindTrack, which uses these lateinit fields. Observing with viewLifecycleOwner stops
     * delivery once the view is destroyed.
     */
    override fun initContent(savedInstanceState: Bundle?) {
        topMapView = viewMain.findViewById(R.id.frame_layout_map_fragment)
        fabShowCenter = viewMain.findViewById(R.id.fab_show_center)
        topHeader = viewMain.findViewById(R.id.top_header)
        segmentView = SegmentView(viewMain, expanded = false)
        buttonsBarShadow = viewMain.findViewById(R.id.buttons_bar_base_shadow)
        bbHelper = BottomBarHelper(
                viewMain.findViewById<ButtonsBar>(R.id.buttons_bar_base)
        )
        llStaticParams = viewMain
                .findViewById(R.id.linear_layout_static_params)
        // This param view is registered in setupStatsButton so that TrackStatsFiller writes its
        // value into it.
        dashTime = viewMain.findViewById(R.id.div_param_03)
        ViewIcons.setIcon(dashTime, R.drawable.ic_calendar, true)

        viewMain.setListener(object : HeaderFooterListener {
            override fun onFooterChanged(
                    footer: View,
                    opacityPercentInPx: Int,
                    isActionAnimation: Boolean
            ) {
                // The footer offset moves the shadow along with the footer. The shadow is hidden
                // while an action animation runs and otherwise fades back in through alpha.
                buttonsBarShadow.translationY = opacityPercentInPx.toFloat()
                buttonsBarShadow.setVisibleAnimated(
                        !isActionAnimation,
                        AnimProperty.ALPHA
                )
            }
        })
        setupMapView()
        viewModel.resource.observe(viewLifecycleOwner, Observer(::onTrackLoaded))
        viewModel.action.observe(viewLifecycleOwner, Observer(::onActionChanged))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each takeIf turns the chain into null when its check fails, so maintenance runs only for
        // a track that is visible to the user, stored, and not in a hidden folder. A null track
        // skips everything.
        viewModel.track?.let {
            it.takeIf { isVisibleToUser }
                    ?.takeIf { t -> t.isStored() }
                    ?.takeIf { t ->
                        !FolderRepository.get().isHidden(t.id)
                    }?.let {
                        TrackMaintenance.onDestroy(it)
                    }
        }
    }
    //
    // TRACK
    //

    open fun onTrackLoaded(res: FetchResult<Track>) {
        // A success result binds with the progress indicator hidden. An error result logs and
        // calls dismiss, which closes only in full-screen, non-compact mode. A loading result
        // binds partial data with a progress indicator if any exists, and otherwise only warns.
        // Any other result type is ignored.
        Logger.i("onTrackLoaded($res)")

        when (res) {
            is FetchResult.Success -> bindTrack(res.value, false)
            is FetchResult.Error -> {
                Logger.e(
                        InvalidParameterException(""),
                        "onTrackLoaded(), error: ${res.error}"
                )
                dismiss()
            }
            is FetchResult.Loading -> {
                res.nonEmptyValue?.also { pb ->
                    bindTrack(pb, true)
                } ?: Logger.w("onTrackLoaded($res), LOADING status, but no data!")
            }
            else -> { }
        }
    }

    private fun onActionChanged(json: Int) {
        // Action code 1 closes the screen, and every other code is ignored.
        when (json) {
            // close screen
            1 -> dismiss()
        }
    }
    //
    // UI - DATA
    //

    private fun isFullScreen() = viewModel.displayMode == DisplayMode.FULL_SCREEN

    /**
     * Returning true makes dismiss return before finishing anything.
     */
    protected open fun isCompactMode(): Boolean = false

    private fun setupMapView() {
        when (viewModel.displayMode) {
            DisplayMode.FULL_SCREEN -> {
                if (mapView == null) {
                    // prepare cache
                    val cacheItem = AppContext.get().cacheManager.also { cache ->
                        cache.items().remove("MAP_CURRENT_LOCATION_BASIC")
                        cache.items().remove("MAP_CURRENT_LOCATION_EXTRA")
                    }
                    // open map
                    mapView = MapViewFragment.create(
                            this,
                            topMapView,
                            cacheItem
                    ).also {
                        // create may return null, and in that case no ready callback is set. Once
                        // the map is ready, its top and bottom control panels are hidden.
                        it?.setOnReady {
                            mapView?.mapFragment?.controls?.topPanel()?.hide()
                            mapView?.mapFragment?.controls?.bottomPanel()?.hide()
                        }
                    }

                    // Shows the track on the main map, then dismiss(true) finishes the host screen
                    // and restores the map screen.
                    fabShowCenter.setOnClickListener {
                        val item = viewModel.requireTrack()
                        TrackNavigator.showOnMap(item, true)
                        dismiss(true)
                    }
                }
            }
            DisplayMode.ABOVE_MAP -> {
                // There is no map in this mode. The map frame is hidden and shrunk to toolbar
                // height, and the center button is removed.
                topMapView.setInvisible()
                topMapView.setHeight(
                        R.dimen.toolbar_default_height.dimen()
                )
                fabShowCenter.hide()
            }
            else -> { /* empty */ }
        }
    }

    /**
     * Runs on every bindTrack call, including loading results.
     */
    private fun setupSegmentView(track: Track) {
        when (viewModel.displayMode) {
            DisplayMode.FULL_SCREEN -> {
                // In full screen, the track is wrapped as a hidden SegmentPoint with index 0 and
                // added to the embedded map under the key "ITEM".
                val point = SegmentPoint(track)
                point.index = 0
                point.isVisible = false
                point.update()

                mapView?.also { map ->
                    map.mapView.layer.addMapItem("ITEM", point)
                    // zoom map to the track area
                    map.setOnReady {
                        // The force unwrap assumes the renderer exists once the map is ready. The
                        // camera then fits the track geometry after it is expanded by 300 and with
                        // renderer padding of 75.
                        val renderer = map.mapView.renderer(true)!!
                        renderer.setPadding(75, null)
                        val geom = GeoConverter.toGeometry(point.locations())
                        val area = GeometryUtils.expand(geom, 300.0, true)
                        map.mapView.camera().showArea(area, true)
                        map.mapView.refresh()
                    }
                }

                // The center button is offered only when the track has locations that could be
                // shown on the main map.
                fabShowCenter.setVisible(viewModel.requireTrack().hasLocations())
            }
            DisplayMode.ABOVE_MAP -> {
                // In ABOVE_MAP mode, the host map selection jumps to the first waypoint with
                // centering. A track without waypoints leaves the map untouched.
                track.firstWaypoint()?.let {
                    CacheManager.get().mapSelection.select(it.coo, MapSelection.Action.START_CENTERING)
                }
            }
            else -> { /* empty */ }
        }
    }

    /**
     * The static-params container is cleared first because addDetailsSection and addStaticParams
     * append rows to it. Without clearing, each repeated bind (loading, then success) would
     * duplicate rows.
     */
    fun bindTrack(track: Track, isLoading: Boolean) {
        // clear current properties
        ViewCleaner.clear(llStaticParams, false)

        // segment view
        setupSegmentView(track)

        // Title
        val item = track.toListItem(loadIcon = true)
        // The title may wrap to at most two lines.
        topHeader.setMultiline(true, 2)
        topHeader.setTextPrim(item.title)
        // In full screen the header icon becomes a primary-tinted back arrow that calls dismiss.
        // Otherwise it shows the track's own icon.
        if (isFullScreen()) {
            topHeader.setIcon(R.drawable.ic_arrow_complex_left)
            topHeader.setIconColor(ThemeColors.getPrimary())
            topHeader.setIconClickable { dismiss() }
        } else {
            topHeader.setIcon(item.icon)
        }
        if (isFullScreen()) {
            topHeader.setupTextPrim {
                setTextColor(attrColor(com.dradenia.locus.core.R.attr.colorOnViewAboveMedia))
            }
            topHeader.setBackgroundColor(attrColor(com.dradenia.locus.core.R.attr.colorViewAboveMedia))
        }
        // A progress drawable sits in the header menu slot while data is still loading, and the
        // menu is hidden once loading is done.
        if (isLoading) {
            topHeader.setMenuItem(ImageUtil.getProgressDrawable(requireContext()), null)
        } else {
            topHeader.hideMenu()
        }

        // different details
        setupBaseInfo(track)
        setupStatsButton(track)
        setupSegmentView2(track)

        val group = viewMain
                .findViewById<ViewGroup>(R.id.view_group_item_on_map_desc)
        // The description group is cleared before addDescription refills it, for the same
        // duplication reason as the params container.
        ViewCleaner.clear(group, false)
        addDescription(track, group)
        setupWaypoints(track)
        setupIntervals(track)
        addDetailsSection(track, llStaticParams)
        addStaticParams(track, llStaticParams)

        // setup buttons
        setupBottomBar(track)
    }

    private fun setupStatsButton(track: Track) {
        // The ViewMap tells TrackStatsFiller which view receives which statistic. Only the date
        // param view is mapped here.
        val map = ViewMap<Any>().apply {
            put(1199, dashTime)
        }
        TrackStatsFiller.fill(track, map)

        viewMain.findViewById<View>(R.id.button_more_stats).apply {
            setOnClickListener {
                // activity is cast to the base drawer activity type when the button is clicked,
                // not when it is set up.
                TrackStatsDialog.show(activity as CoreActivity, track)
            }
        }
    }

    /**
     * The chart hides its own header, and the elevation download action opens ExportHelper for
     * this track.
     */
    private fun setupSegmentView2(track: Track) {
        // setup segment view
        segmentView.chartPanel.setSupportChartHeader(false)
        segmentView.chartPanel.setSupportForDownloadElevation(Runnable {
            ExportHelper.open(activityRef, track)
        })
        segmentView.bind(track)

        when (viewModel.displayMode) {
            DisplayMode.ABOVE_MAP -> {
                // In ABOVE_MAP mode, the chart position is set to the distance that
                // CooResult(track) gives for the first waypoint's location.
                track.firstWaypoint()?.also { wpt ->
                    val dist = CooResult(track).distanceTo(wpt.location)
                    segmentView.chartPanel.setPosition(dist)
                }
                // A tap on the chart resolves the tapped location to a track point index, selects
                // that index on the track's segment-point overlay if one exists, and selects the
                // location on the map without moving it.
                segmentView.chartPanel.setContentClickable(false) {
                    val cl = track.findPointIndex(it)
                    AppContext.segmentPoints().find(track)?.also { p ->
                        p.select(true, cl, ItemStats.Type.UNDEFINED)
                    }
                    CacheManager.get().mapSelection.select(it, MapSelection.Action.NO_ACTION)
                }
            }
            else -> { /* empty */ }
        }

        viewMain.findViewById<View>(R.id.button_more_chart).apply {
            setOnClickListener {
                TrackChartDialog.show(
                        activity as CoreActivity,
                        track,
                        track.firstWaypoint()?.coo
                )
            }
        }.also {
            // The full-chart button is shown only when the segment view has chart data.
            it.setVisible(segmentView.hasChartData())
        }

        segmentView.chartPanel.show()
    }

    private fun setupWaypoints(track: Track) {
        // setup core values
        val llWpts = viewMain
                .findViewById<LinearLayout>(R.id.linear_layout_waypoints)
        val tvMore = viewMain.findViewById<TextView>(R.id.text_view_waypoints_extra)
        val ibMore = viewMain.findViewById<ImageButton>(R.id.image_button_waypoints_more)
        val tvWptsNav = viewMain
                .findViewById<TextView>(R.id.text_view_waypoints_navigation)

        // get all waypoints
        val wpts = track.waypoints
        // Waypoints that PointFilter reports as visible are counted as navigation waypoints. Every
        // other waypoint is shown as an icon.
        val wptsNav = wpts.filter { PointFilter.isVisible(it, false) }
        val wptsOther = wpts.filter { !wptsNav.contains(it) }

        // Deferred until layout, because the number of icons that fit depends on the measured
        // width.
        llWpts.runWhenLaidOut {
            // get icons for other waypoints
            val wptsCount = wptsOther.size
            // The number of icons that fit is the width minus 32 dp, divided by the list icon size
            // and truncated. For example, with 336 px left and 48 px icons, 7 icons fit.
            val wayLimit = ((llWpts.width - dpToPx(32f)) / Size.LIST_ICON.px).toInt()
            addWaypointIcons(llWpts, wptsOther, wayLimit)

            // set wpt icons summary string
            when {
                (wptsCount > wayLimit) -> {
                    // When more waypoints exist than fit, the text shows the overflow. For
                    // example, 10 other waypoints with room for 7 show 3.
                    tvMore.text = R.string.content_extra_number_X
                            .idFormat(wptsCount - wayLimit)
                }
                (wptsCount == 0) -> {
                    // With no icon waypoints, the text falls back to the navigation-waypoint
                    // count, or to an empty-state message when there are none of those either.
                    if (wptsNav.isNotEmpty()) {
                        tvMore.text = R.string.track_screen_wpts_nav_info
                                .idFormat(wptsNav.size)
                    } else {
                        tvMore.text = R.string.nothing_here_yet.idString
                    }
                }
                else -> {
                    tvMore.text = ""
                }
            }

            // set button
            ibMore.setOnClickListener { TrackWaypointsDialog.show(activityRef, track) }

            // Setup summary string for waypoints navigation
            if (wptsCount == 0 || wptsNav.isEmpty()) {
                tvWptsNav.hide()
            } else {
                tvWptsNav.run {
                    text = R.string.track_screen_wpts_nav_info.idFormat(wptsNav.size)
                    show()
                }
            }
        }
    }

    /**
     * Draws at most firstItemsCount icons. If the limit is zero or negative, the range is empty
     * and the layout is shown with no icons.
     */
    private fun addWaypointIcons(layout: LinearLayout, wpts: List<Waypoint>, firstItemsCount: Int) {
        if (wpts.isNotEmpty()) {
            layout.show()
            ViewCleaner.clear(layout, false)

            (0 until min(wpts.size, firstItemsCount)).forEach {
                val w = wpts[it]
                val iv = ImageView(layout.context).apply {
                    val padding = dpToPx(2f).toInt()
                    setPadding(padding, padding, padding, padding)
                }.also {
                    // Icons are scaled to IMAGE32. A waypoint without an icon gets an ImageView
                    // with no bitmap, which still takes up a slot.
                    it.setImageBitmap(w.icon?.let { b ->
                        ImageUtil.scaleBitmap(b, Size.IMAGE32)
                    })
                }
                layout.addView(iv)
            }
        } else {
            layout.hide()
        }
    }

    private fun setupIntervals(track: Track) {
        // setup layout
        val livIntervals = viewMain
                .findViewById<ListItemView>(R.id.liv_intervals)
        val kv1 = IntervalHolder(
                viewMain.findViewById<View>(R.id.view_holder_interval_best)
        )
        val ibMore = viewMain
                .findViewById<ImageButton>(R.id.image_button_intervals_more)

        // prepare intervals
        val trackIntervals = TrackIntervals(
                TrackIntervals.Type.DISTANCE, Units.current())
        if (track.hasDifferentTimestamps(true)) {
            trackIntervals.load(track)
        }
        val list = trackIntervals.list()

        // select item to show
        val selItem = list.firstOrNull { it.isSelected } ?: list.firstOrNull()
        if (selItem == null) {
            livIntervals.setIcon(R.drawable.ic_info_circle_outline)
            livIntervals.setTextPrim(R.string.track_cannot_show_intervals)
            livIntervals.setTextSec(R.string.track_cannot_show_intervals_desc)
            livIntervals.show()
            kv1.container().hide()
            ibMore.hide()
        } else {
            livIntervals.hide()
            // The interval is marked as shown before it is bound into the best-interval holder.
            selItem.markShown()
            kv1.bind(selItem)
            kv1.container().show()

            // set button
            ibMore.run {
                setOnClickListener { TrackIntervalsDialog.show(activityRef, track) }
                show()
            }
        }
    }

    private fun addStyleRow(track: Track, group: ViewGroup) {
        // No style row for recorded, imported or synced tracks, for local tracks while guiding
        // content is enabled, or for invalid tracks.
        if (track.isRecorded || track.isImported()
                || ( track.isLocal() && GuidingContent.isEnabled() )
                || track.isSynced()) {
            return
        }
        if (!track.isValid(false)) {
            return
        }

        StyleView(requireContext()).also {
            // Validity was already checked above, so the second argument effectively depends only
            // on whether the track has elevation.
            it.setStyle(
                    TrackStyle.of(track),
                    track.isValid(false)
                            && track.hasElevation()
            )
            ViewUtils.addRow(
                    group,
                    com.dradenia.locus.core.R.drawable.ic_edit_square,
                    com.dradenia.locus.core.R.string.style,
                    ""
            ).also { row ->
                val h = R.dimen.component_lists_single_line_height.dimen()
                // The style preview gets a fixed single-line row height and is attached as the
                // row's bottom extra.
                it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h)
                row.setBottomExtra(it)
            }
        }
    }

    /**
     * Only valid tracks get an activity row, with its icon and title looked up by the track's
     * activity id.
     */
    private fun addActivityRow(track: Track, group: ViewGroup) {
        if (!track.isValid(false)) {
            return
        }
        ActivityInfo.of(track.activityId).get().let {
            ViewUtils.addRow(
                    group,
                    it.icon,
                    R.string.activity,
                    it.title
            )
        }
    }

    private fun addDetailsSection(track: Track, group: ViewGroup) {
        ViewUtils.addSection(group, R.string.details) {
            // comment
            val comment: CharSequence = track.getComment(31) ?: ""
            if (hasText(comment)) {
                ViewUtils.addRow(
                        it,
                        R.drawable.ic_edit,
                        R.string.comment,
                        comment
                )
            }

            // activity
            addActivityRow(track, it)

            // style
            addStyleRow(track, it)

            // add links rows to view
            addLinks(track, FolderRepository.get(), it)
        }
    }

    private fun setupBottomBar(track: Track) {
        // The listener gives the bar this track and the hosting activity. A menu visibility change
        // calls dismiss with forceReturn set to whether the menu is visible.
        val listener = object: ButtonsBarListener() {
            override fun getGeoData(): Track = track
            override fun getActivity(): CoreActivity = activityRef
            override fun onMenuVisibility(isVisible: Boolean) = dismiss(isVisible)
        }

        // Old buttons are removed before the new listener is set, so a repeated bind does not keep
        // stale buttons.
        bbHelper.bar().clearButtons()
        bbHelper.setListener(listener)
        bbHelper.bar().runWhenLaidOut {
            val iw = R.dimen.toolbar_button_min_width.dimen()
            // The button count is (width minus one button width) divided by the button width,
            // using integer math and capped at 5. For example, a 1000 px bar with 160 px buttons
            // gives 5, and 600 px gives 2.
            bbHelper.bar().setButtons(
                    Math.min(
                            (bbHelper.bar().width - iw) / iw,
                            5
                    )
            )
            bbHelper.bar().show()
        }
    }

    //
    // ACTIONS
    //

    fun dismiss(forceReturn: Boolean = false) {
        // The finally block restores the map screen whenever forceReturn is set, even after an
        // early return in compact or non-full-screen mode. The host is finished only when it is an
        // ItemScreenActivity.
        try {
            if (isCompactMode()) {
                return
            }
            if (!isFullScreen()) {
                return
            }

            // get core host
            if (activityRef is ItemScreenActivity) {
                activityRef.finish()
            }
        } finally {
            if (forceReturn) {
                MapScreenHelper.restore()
            }
        }
    }
    //
    // COMPANION OBJECT
    //

    companion object {

        fun newInstance(mode: DisplayMode, track: Track): TrackScreenFragment =
                TrackScreenFragment().apply {
                    // The arguments must be set before attach, because onAttach builds the view
                    // model from requireArguments.
                    arguments = createArguments(mode, track)
                }

        fun createArguments(mode: DisplayMode, track: Track) = Bundle().apply {
            // The mode is stored by its enum name under "mode", and the track is added with
            // putTrack. The whole bundle is then passed to TrackScreenViewModel.
            putString("mode", mode.name)
            putTrack(track)
        }
    }
}
