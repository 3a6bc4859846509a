/*
 * Shows a bottom sheet for one map point and lets the user change how that point takes part in the
 * current map selection. Before the sheet attaches, callers set the companion fields. onAttach
 * copies them into mapSelection and point, and onStart takes the point off the basic points layer.
 * createContentView then builds a ViewSwitcher and picks one setup path: change buttons, segment
 * panel, track point, route track or add buttons. updateHeader fills the header after whichever
 * path ran. onDismissed puts the point back on the layer unless a waypoint or selection point
 * already holds it, and onDestroy clears the companion fields and unregisters from EventBus.
 */
package app.point

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout

import app.actions.ViewClickHandler
import app.actions2.MenuClickListener
import app.bottomsheet.BaseBottomSheetFragment
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.description2.GeoDataUtils
import app.draw.DispatchCallable
import app.draw2.MapSelection
import app.draw2.RouteEditItem
import app.draw2.SelectionPointRenderer
import app.errors.CodedException
import app.events3.PointWrapper
import app.geo.intent.PointUtils
import app.geo.intent.WaypointActions
import app.geocode.AddressLookup
import app.graphics.ThemeColors
import app.graphics.ViewConstants
import app.iconpanel.IconPanelViews
import app.icons.IconPackType as IconType
import app.icons.SourceIcon
import app.icons.IconLoader

import app.location.LocationSource
import app.map.util.LocusUtils
import app.net2.HtmlUtils
import app.overlay.PointLayer
import app.overlay.TrackItem
import app.pointinfo.PointInfoClickListener
import app.quickadd.ActionClickListener
import app.quickadd.QuickAddListener
import app.track4.TrackUtils2
import app.ui.bridge.TrackChartHelper
import handlers.ActionHandler as MultiCaseCallback
import app.ui4.AnalyticsParams
import app.ui4.ClearButtonMode
import app.ui4.ViewUtils
import app.util12.DynamicHolder
import app.views.hideViewWithCallback
import app.views.showViewWithCallback

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.features.getLocation.panel.GetLocationPanelView
import com.dradenia.locus.settings.PrefsExpert
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint
import app.ui4.EditTextSetup

import kotlin.jvm.internal.Ref

import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

import weltatra.android.locus.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import routeplanner.RoutePlannerComposeContent
import selectionPoint.SelectionPointListener

/**
 * The lateinit fields below are set either in onAttach (mapSelection, point) or in
 * createContentView (views, drawHelper), and reading one before that throws
 * UninitializedPropertyAccessException; isValid2 and the isInitialized checks guard the entry
 * points against this.
 */
class SelectionItemFragment : BaseBottomSheetFragment() {

    /**
     * Current item selection used in query.
     */
    lateinit var mapSelection: MapSelection

    /**
     * Point instance for showing dialog.
     */
    lateinit var point: Point

    /**
     * Drawing helper for generating point and via point previews.
     */
    lateinit var drawHelper: SelectionPointRenderer

    // view's
    lateinit var viewSwitcher: ViewSwitcher
    /**
     * Child of the switcher that holds the header, type buttons and location panel; showExtraView
     * moves the switcher to child 1, and allowsBackPress moves it back to child 0.
     */
    lateinit var viewMain: ConstraintLayout
    lateinit var viewExtra: FrameLayout

    // basic layout
    lateinit var topHeader: ListItemView
    /**
     * Each setup method sets the text of this title, and hideButtons hides it together with the
     * three type buttons.
     */
    lateinit var tvTitleType: TextView
    /**
     * All three type buttons are hidden in createContentView, and only setupButton shows them
     * again, so a button no setup path touches stays hidden.
     */
    lateinit var btnType01: ImageButtonCheckable
    lateinit var btnType02: ImageButtonCheckable
    lateinit var btnType03: ImageButtonCheckable
    /**
     * Looked up again on each updateHeader call, so it stays null until the first header update
     * and whenever the layout has no such panel.
     */
    var locationPanel: GetLocationPanelView? = null

    /**
     * The point is taken off the basic points layer while the sheet is open; the isInitialized
     * check covers the case where onAttach could not set the point, and point.r(2, false) here is
     * undone by point.r(2, true) in onDismissed.
     */
    override fun onStart() {
        super.onStart()
        // hide point from main map, it is added back when dialog is closed
        if (::point.isInitialized) {
            point.r(2, false)
            mapSelection.mapScreen.apply {
                // The cast is unchecked, so it throws if the item manager has no item under this
                // key or holds a different type.
                val layer = itemManager.getItem("MAP_ITEM_BASIC_POINTS") as PointLayer
                layer.removePoint(point.a)
                repaintView()
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.Aco_Base_BottomSheet
    }

    /**
     * Branch order matters: an existing selection point is checked first, then a track containing
     * the point, then a route track, and only then does the add mode run; the first match returns
     * the switcher.
     */
    override fun createContentView(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
        // check if we can show dialog
        if (!isValid2()) {
            // isValid2 has already called dismiss, so an empty placeholder view is enough here.
            return View(context)
        }

        // inflate base view
        val tmpView = inflater.inflate(R.layout.dialog_selection_item, null, false)
        // The layout's root must be a ViewSwitcher, or this cast throws.
        viewSwitcher = tmpView as ViewSwitcher
        LocusUtils.setFadeAnimation(viewSwitcher)
        viewMain = viewSwitcher.findViewById(R.id.view_main_container)!!
        viewExtra = viewSwitcher.findViewById(R.id.view_extra_secondary)!!

        // prepare basic elements
        topHeader = viewMain.findViewById(R.id.top_header)!!
        tvTitleType = viewMain.findViewById(R.id.title_type)!!
        btnType01 = viewMain.findViewById<ImageButtonCheckable>(R.id.ib_type_01)!!
            .apply { hideViewWithCallback(null) }
        btnType02 = viewMain.findViewById<ImageButtonCheckable>(R.id.ib_type_02)!!
            .apply { hideViewWithCallback(null) }
        btnType03 = viewMain.findViewById<ImageButtonCheckable>(R.id.ib_type_03)!!
            .apply { hideViewWithCallback(null) }

        // hide type buttons if they should not be displayed
        if (!mapSelection.settings.visible) {
            hideButtons()
        }

        // create drawing helper
        drawHelper = SelectionPointRenderer(mapSelection).apply {
            baseSize = RouteEditItem.pointRadius
            strokeWidth = RouteEditItem.lineWidth
            textSize = ViewConstants.iconSize
        }

        // try to fill main view
        try {
            // check, if we can manage already map selected point
            val selPoint = MapSelection.getSelectionPoint(point)
            if (selPoint != null) {
                if (selPoint.selected) {
                    setupChangeButtons(selPoint)
                } else {
                    showSegmentPanel(selPoint)
                }
                return viewSwitcher
            }

            // check if point belongs to a track
            val trackItem = mapSelection.items.findTrackByPoint(point)
            if (trackItem != null) {
                setupTrackPointButtons(trackItem)
                return viewSwitcher
            }
            if (PointUtils.isRouteTrack(point)) {
                setupTrackButtons()
                return viewSwitcher
            }

            // add point can be managed
            if (!mapSelection.settings.enabled) {
                throw IllegalArgumentException("Unable to setup point: $point")
            }
            // With no arguments bundle the add buttons get false; a bundle without the key also
            // gives false, because Bundle.getBoolean defaults to false.
            arguments?.apply {
                val qualityPoint = getBoolean("qualityPoint")
                setupAddButtons(qualityPoint)
            } ?: run {
                setupAddButtons(false)
            }

            // return view for generating
            return viewSwitcher
        } finally {
            // Runs on every path after a successful validity check, including thrown setup errors,
            // so the header always matches the point.
            updateHeader()
        }
    }

    /**
     * If the fragment was never initialized, isValid2 calls dismiss again and returns false, and
     * nothing is restored.
     */
    override fun onDismissed() {
        // check, if fragment is still valid
        if (!isValid2()) {
            return
        }

        // restore point flag
        point.r(2, true)

        // show point again
        val mc = mapSelection.mapScreen.let {
            // The let yields null when WaypointActions or the selection already shows the point,
            // so the null check below skips adding it back and avoids a second copy on the layer.
            if (WaypointActions.hasPoint(point.a) || MapSelection.hasSelectionPoint(point)) {
                // no need to add point back
                null
            } else {
                it
            }
        }
        if (mc != null) {
            val layer = mc.itemManager.getItem("MAP_ITEM_BASIC_POINTS") as PointLayer
            layer.addPoint(point)
            mc.repaintView()
        }

        // delayed action after dismiss
        ViewUtils.runOnMainThreadDelayed(250L, DispatchCallable(this, 12))
    }

    /**
     * One PointTypeClickListener instance, carrying the qualityPoint flag, is shared by all three
     * buttons; none of them starts checked.
     */
    fun setupAddButtons(qualityPoint: Boolean) {
        // prepare title
        tvTitleType.setText(R.string.add)

        // prepare click listener
        val listener = PointTypeClickListener(this, qualityPoint)
        setupButton(
            btnType01,
            R.drawable.ic_path_add_point_start,
            listener
        )
        setupButton(
            btnType02,
            R.drawable.ic_path_add_point_middle,
            listener
        )
        setupButton(
            btnType03,
            R.drawable.ic_path_add_point_end,
            listener
        )
    }

    /**
     * The icon numbers come from the position of the point among visible items. The button that
     * matches the point's current state starts checked: button 1 when sp is not visible, button 2
     * when it is.
     */
    fun setupChangeButtons(sp: SelectionPoint) {
        // set header
        tvTitleType.setText(R.string.point_change_to)
        val index = mapSelection.items.indexOfVisible(sp)

        // get click listener
        val listener = MenuClickListener(this, sp, index, 3)
        setupButton(
            btnType01,
            getPointIcon(index),
            listener,
            !sp.visible
        )
        setupButton(
            btnType02, getViaPointIcon(index),
            listener,
            sp.visible
        )

        // change to segment is available only in middle of points!!
        if (mapSelection.settings.highlighted) {
            val indexWp = mapSelection.items.indexOfPoint(sp)
            val count = mapSelection.items.points.size
            // For example, with 4 points, indexes 0 and 3 give a disabled button and indexes 1 and
            // 2 an enabled one; with an empty list, count - 1 is -1, so an index of -1 is also
            // disabled.
            val enabled = indexWp != 0 && indexWp != count - 1
            setupButton(
                btnType03,
                R.drawable.ic_direction_small_right,
                listener,
                enabled = enabled
            )
        }
    }

    /**
     * Icons are rendered with index + 1, so a track at index 0 gets icons numbered as index 1;
     * neither point button is checked, and the segment button starts checked because the point
     * already lies in a track.
     */
    fun setupTrackPointButtons(trackItem: TrackItem) {
        // set header
        tvTitleType.setText(R.string.point_change_to)

        // get index of point
        val index = mapSelection.indexOfTrack(trackItem.track)

        // get click listener
        val listener = MenuClickListener(this, trackItem, index, 1)
        setupButton(
            btnType01,
            getPointIcon(index + 1),
            listener
        )
        setupButton(
            btnType02, getViaPointIcon(index + 1),
            listener
        )

        // point is part of a segment
        if (mapSelection.settings.highlighted) {
            setupButton(
                btnType03, R.drawable.ic_direction_small_right,
                listener,
                true
            )
        }
    }

    /**
     * Reached only when PointUtils.isRouteTrack accepted the point; the value stored under
     * "default" must be a Track, or the cast throws ClassCastException.
     */
    fun setupTrackButtons() {
        // set header
        tvTitleType.setText(R.string.point_change_to)

        // get index of point
        @Suppress("UNCHECKED_CAST")
        val route = point.e("default") as Track
        val index = mapSelection.indexOfTrack(route)

        // get click listener
        val listener = MenuClickListener(this, route, index, 2)
        setupButton(
            btnType01,
            getPointIcon(index + 1),
            listener
        )
        setupButton(
            btnType02,
            getViaPointIcon(index + 1),
            listener
        )

        // add support for segments, if any set
        if (mapSelection.settings.highlighted) {
            // Unlike the track-point path, the segment button here starts unchecked, through
            // setupButton's default.
            setupButton(
                btnType03,
                R.drawable.ic_direction_small_right,
                listener
            )
        }
    }

    /**
     * Get basic point icon.
     */
    fun getPointIcon(index: Int): Bitmap {
        // Renders a throwaway SelectionPoint at an empty Location; it differs from getViaPointIcon
        // only in that visible is not set to true.
        return drawHelper.renderBitmap(SelectionPoint(Location(), true), index)
    }

    /**
     * Get basic via point icon.
     */
    fun getViaPointIcon(index: Int): Bitmap {
        // create item
        val ptView = SelectionPoint(Location(), true).apply {
            visible = true
        }

        // The index changes only the rendered bitmap and does not refer to any stored item.
        return drawHelper.renderBitmap(ptView, index)
    }

    /**
     * Check if it is selection in some track (route or segments).
     */
    fun isSegmentSelection(): Boolean {
        // get selection point
        val selPoint = MapSelection.getSelectionPoint(point) ?: return false

        // check segment or route point
        return !selPoint.selected
    }

    /**
     * Get track item that should be selected in timeline.
     */
    fun findTrackPoint(): TrackItem? {
        // check point
        var selPoint = MapSelection.getSelectionPoint(point)
        // A selected selection point is treated here like no selection point, so only the segment
        // case continues.
        selPoint = selPoint?.let {
            if (it.selected) null else it
        }

        // get item in track
        if (selPoint != null) {
            // The segment is resolved through the active point before it, and the track item
            // counts only when selectedIndex is 0 or more.
            val wpt = mapSelection.items.previousActivePoint(selPoint)
            if (wpt != null) {
                val trackItem = mapSelection.items.getTrackOf(wpt)
                if (trackItem != null && trackItem.selectedIndex >= 0) {
                    return trackItem
                }
            }
        }
        // Reached when there is no segment, no previous active point, no track for it, or no
        // selected index.
        return null
    }

    /**
     * Check if fragment is valid for showing.
     */
    fun isValid2(): Boolean {
        // check if core data is already initialized
        if (!::mapSelection.isInitialized || !::point.isInitialized) {
            val category = LogCategory.CORE
            // The debug line is logged only when the core category allows level 3 or lower.
            if (category.config.minLevel <= 3) {
                (Logger.instance ?: LoggerDefault.instance).logD(
                    Logger.createTag(category, null),
                    "isValid(), core views not initialized", null
                )
            }
            // Dismisses as a side effect, so callers such as createContentView and onDismissed
            // only need to return.
            dismiss()
            return false
        }
        return true
    }

    /**
     * Used when settings.visible is false and when the segment panel replaces the type row.
     */
    fun hideButtons() {
        tvTitleType.hideViewWithCallback(null)
        btnType01.hideViewWithCallback(null)
        btnType02.hideViewWithCallback(null)
        btnType03.hideViewWithCallback(null)
    }

    /**
     * Show panel with icon.
     */
    fun showDefaultPanel() {
        // prepare panel with icon selection
        val bpHelper = DynamicHolder(this)
        // The icon panel is built around a DynamicHolder wrapping this fragment and then shown
        // through showExtraView.
        val iconView = IconPanelViews.createView(requireContext(), bpHelper)

        // add view
        showExtraView(iconView)
    }

    /**
     * Modify ListItemView to via point controller.
     */
    fun addViaPointView(viaPoint: SelectionPoint?, index: Int) {
        // prepare basic elements
        val view = View.inflate(context, R.layout.view_selection_item_via_point, null).apply {
            // prepare basic elements
            val ibIcon = findViewById<ImageButton>(R.id.image_button_icon)!!
            // Each findViewById call uses !!, so the via point layout must contain all of these
            // ids.
            val etName = findViewById<EditText>(R.id.edit_text_name)!!
            val etNote = findViewById<EditText>(R.id.edit_text_comment)!!
            val cbNotify = findViewById<CheckBox>(R.id.checkbox_notify)!!

            // prepare header
            findViewById<ListItemView>(R.id.top_header)!!.apply {
                this.displayMode = 2
                this.setIcon(getViaPointIcon(index))

                // check if we edit existing via point
                val tvCaption = if (viaPoint != null && viaPoint.visible) {
                    // The edit caption is used only for an existing via point that is visible; a
                    // null or invisible one gets the create caption.
                    R.string.edit
                } else {
                    R.string.create_via_point
                }
                setTextPrim(tvCaption)

                // setup ok button
                val li = SavePointClickListener(
                    viaPoint, etName, etNote, this@SelectionItemFragment, ibIcon, cbNotify
                )
                // The OK item gets the via point (null when creating), both edit texts, the icon
                // button and the notify checkbox.
                setMenuItem(R.drawable.ic_ok, li)
            }

            // setup icon selection part
            val recentUsedIconRes = viaPoint?.icon
                ?: PrefsExpert.getIconSelectionPref().resolveIcon()
            // The icon comes from the existing via point if it has one, or else from the icon
            // selection preference; it is stored as a CUSTOM SourceIcon tag next to the loaded
            // bitmap.
            ibIcon.apply {
                tag = SourceIcon(IconType.CUSTOM, recentUsedIconRes)
                setImageBitmap(
                    IconLoader.getIcon2(recentUsedIconRes, null, true)
                )
                // The icon button's clicks go to a ViewClickHandler with code 9, given this
                // fragment and the button itself.
                setOnClickListener(ViewClickHandler(9, this@SelectionItemFragment, this))
            }

            // setup name and note
            var defText = viaPoint?.label?.let {
                // A null, empty or whitespace-only label, such as "  ", falls back to the
                // via_point string resource, and so does a null viaPoint.
                it.takeIf { !it.isBlank() } ?: ResourceUtils.getStringRes(R.string.via_point)
            } ?: ResourceUtils.getStringRes(R.string.via_point)
            etName.apply {
                etName.setText(defText)
                var i = EditTextSetup()
                i.c = 1
                i.f = ClearButtonMode.EDITING
                i.b = true
                // The EditTextSetup object carries a clear button shown while editing and is
                // applied to the name field through ViewUtils.
                ViewUtils.setupEditText(this, i)
            }
            // A missing via point or note leaves the note field empty.
            defText = viaPoint?.note ?: ""
            etNote.apply {
                setText(defText)
            }

            // setup toggle notification button
            val isNotify = viaPoint?.showLabel ?: true
            // The checkbox starts checked when there is no via point or its showLabel is null.
            cbNotify.isChecked = isNotify
        }

        // show via point view
        showExtraView(view)
    }

    /**
     * Show extra view that will be showed, when one of the main buttons is
     * clicked.
     */
    fun showExtraView(v: View) {
        viewExtra.apply {
            // The extra container is cleared first, so it never holds more than one extra view.
            ViewUtils.unbindViews(this, false)
            addView(v)
        }
        // allowsBackPress undoes this by returning to child 0 and clearing viewExtra.
        viewSwitcher.displayedChild = 1
    }

    /**
     * Case rules: a selected selection point sets isSelected and shows the location panel.
     * Otherwise the panel is hidden, and isSelected is true only when some track contains the
     * point. This runs after every content build and again on a PointWrapper event for this point.
     */
    fun updateHeader() {
        // get info, if selection point was already selected
        val isSelected = Ref.BooleanRef()
        val selPoint = MapSelection.getSelectionPoint(point)
        var showLocationPanel = true
        if (selPoint != null && selPoint.selected) {
            isSelected.element = true
        } else {
            if (mapSelection.items.findTrackByPoint(point) != null) {
                isSelected.element = true
            }
            showLocationPanel = false
        }

        topHeader.apply {
            displayMode = 2
            setMultiline(primMaxLines = 2)

            // fill header from point
            setupFromItem(GeoDataUtils.buildDescription(point, 3))

            // see what kind of item is the point
            if (point.a == WaypointActions.guidanceTargetId || point === WaypointActions.guidancePoint) {
                // Only for the guidance target is the primary text replaced by one address format
                // and the secondary text by another; a blank result keeps the text from
                // setupFromItem.
                AddressLookup.formatAddress(point, 3, 8)
                    .takeIf { !it.isBlank() }?.let {
                        setTextPrim(HtmlUtils.toSpannedDefault(it))
                    }
                AddressLookup.formatAddress(point, 2, 8)
                    .takeIf { !it.isBlank() }?.let {
                        setMultiline(true)
                        setTextSec(HtmlUtils.toSpannedDefault(it))
                    }
            }

            // check if we have model for menu
            if (isSegmentSelection()) {
                // For a segment, the point info item is added only when findTrackPoint finds a
                // track and getPointAsWaypoint returns a waypoint for its selected index; the
                // inner point variable hides the field.
                findTrackPoint()?.apply {
                    val point = TrackUtils2.getPointAsWaypoint(
                        selectedIndex, track
                    )
                    point?.apply {
                        val li = PointInfoClickListener(22, this@SelectionItemFragment, this)
                        setMenuItem(R.drawable.ic_point_info, li)
                    }
                }
            } else {
                // Outside segments, the overflow menu gets a QuickAddListener holding the
                // isSelected reference computed above.
                val li = QuickAddListener(
                    22,
                    this@SelectionItemFragment,
                    isSelected,
                    this
                )
                setMenuItem(R.drawable.ic_more_ver, li)
            }
        }

        // check point for quality coords
        locationPanel = viewMain.findViewById(R.id.get_point_panel)
        if (showLocationPanel) {
            // manage quality info
            locationPanel?.let {
                // The panel starts from a status built from the default location source's id and
                // this point.
                val defStatus = GetLocationValue(sourceId = LocationSource.defaultSource.id, point = point)
                it.setResultAndState(defStatus)

            }
            // The panel's results go to a MultiCaseCallback with code 17, bound to this fragment;
            // the lambda is set again on each header update.
            locationPanel?.onResult = { MultiCaseCallback(this, 17)(it) }


        } else {
            // On the first build from showSegmentPanel, locationPanel is still null there, so this
            // line is what actually hides the panel.
            locationPanel?.visibility = View.GONE
        }
    }

    /**
     * Add selection item view with track special contents inside.
     */
    fun showSegmentPanel(selPoint: SelectionPoint) {
        // hide some stuff
        hideButtons()
        // This has no effect during the first build, because updateHeader has not looked up the
        // panel yet.
        locationPanel?.visibility = View.GONE

        // if our planner is opened, it will provide us additional panel features
        // for objects
        val currentActivity = activity
        // Segment selection needs the hosting activity to implement SelectionPointListener. Otherwise
        // it fails with error code 13.
        if (currentActivity !is SelectionPointListener) {
            // The exception leaves createContentView only after the finally block has run
            // updateHeader.
            throw CodedException(
                "Current activity $currentActivity does not implement " +
                        "'SelectionItemDialogSpiHandler', that is necessary in case of selecting " +
                        "segments", 13
            )
        }

        // cast activity to plannerActivity
        val fragment = activity as RoutePlannerActivity
        // The activity must also be a RoutePlannerActivity, or the cast above throws
        // ClassCastException.
        val tmpView = View.inflate(
            fragment, R.layout.view_selection_item_track_segment, null
        )

        // find start point of the segment
        val wpt = fragment.getViewModel().mapController.getMapSelection().items
            .previousActivePoint(selPoint)
        // The start point is looked up in the map selection of the activity's view model, not in
        // this fragment's mapSelection; if it is missing, a warning is logged and the sheet
        // dismissed, but the inflated view is still added below.
        if (wpt == null) {
            val category = LogCategory.CORE
            if (category.config.minLevel <= 5) {
                (Logger.instance ?: LoggerDefault.instance).logW(
                    Logger.createTag(category, null),
                    "onGetSpiView($selPoint, $this), unable to find start segment point", null
                )
            }
            dismiss()
        } else {
            // calculate button
            tmpView.findViewById<Button>(R.id.btn_recalculate)!!.let {
                // The recalculate button gets an ActionClickListener with code 3, the activity,
                // the segment start point and this fragment.
                it.setOnClickListener(ActionClickListener(3, fragment, wpt, this))
            }

            // get track item of the segment
            val trackItem =
                fragment.getViewModel().mapController.getMapSelection().items.getTrackOf(wpt)


            // prepare track chart helper
            TrackChartHelper(tmpView).apply {
                // Statistics and the chart are filled only when both the track item and its track
                // exist; otherwise the panel shows without them.
                trackItem?.let {
                    @Suppress("IfThenToElvis")
                    trackItem.track?.let { track ->
                        fillStatistics(track)

                        // setup action bar
                        val chartContainer: ComposeView? = tmpView.findViewById(R.id.track_chart_container)
                        // The Compose chart is set only if the inflated layout has the chart
                        // container.
                        chartContainer?.setContent {
                            RoutePlannerComposeContent(
                                track,
                                this@SelectionItemFragment,
                                activity = currentActivity
                            )
                        }
                    }
                }
            }
        }

        // add view
        viewMain.findViewById<FrameLayout>(R.id.view_extra_main)!!.addView(tmpView)
    }

    /**
     * Both companion fields must be non-null for the fragment to be set up; only then is it
     * registered with EventBus, so onEvent never runs with an uninitialized point.
     */
    override fun onAttach(c: Context) {
        super.onAttach(c)
        pendingMapSelection?.let { selection ->
            pendingPoint?.let { pt ->
                mapSelection = selection
                point = pt
                EventBus.getDefault().register(this)
                // Returning here skips the error logging below.
                return
            }
        }
        // The exception is created only to pass a stack trace to logE; the fields stay
        // uninitialized, so isValid2 dismisses the sheet later.
        val error = IllegalStateException()
        val category = LogCategory.CORE
        if (category.config.minLevel <= 6) {
            (Logger.instance ?: LoggerDefault.instance).logE(
                Logger.createTag(category, null),
                "Invalid mapSelection: $pendingMapSelection or point $pendingPoint", error
            )
        }
    }

    /**
     * On point changed event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PointWrapper) {
        // Events for other points are ignored; a match is found by comparing the a values of the
        // two points.
        if (point.a == event.point.a) {
            updateHeader()
        }
    }

    /**
     * The press is consumed only when the extra view is showing and the point is not a segment
     * selection; in that case the main view returns and the extra container is cleared.
     */
    override fun allowsBackPress(): Boolean {
        // evaluate value for this element
        return if (viewSwitcher.displayedChild == 1 && !isSegmentSelection()) {
            viewSwitcher.displayedChild = 0
            ViewUtils.unbindViews(viewExtra, false)
            true
        } else {
            // press is not related to this dialog
            false
        }
    }

    /**
     * The analytics state is fixed text with no per-point data.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            "Selection item", "SelectionItemFragment", null, null
        )
    }

    /**
     * The companion fields are cleared only when the fragment is being removed and still points to
     * this same point instance, so a newer handoff set in the meantime is kept.
     */
    override fun onDestroy() {
        super.onDestroy()
        val category = LogCategory.CORE
        if (category.config.minLevel <= 3) {
            (Logger.instance ?: LoggerDefault.instance).logD(
                Logger.createTag(category, null),
                "onDestroy(), removing: $isRemoving", null
            )
        }
        // reset used variables
        if (isRemoving) {
            if (::point.isInitialized && point === pendingPoint) {
                pendingMapSelection = null
                pendingPoint = null
            }
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Setup one of the type buttons. Icon may be [Bitmap] or drawable resource ID.
     */
    fun setupButton(
        button: ImageButtonCheckable,
        icon: Any,
        listener: View.OnClickListener?,
        checked: Boolean = false,
        enabled: Boolean = true
    ) {
        // setup basic values
        if (icon is Bitmap) {
            // Any icon that is neither a Bitmap nor an Int leaves the current image unchanged.
            button.setImageBitmap(icon)
        } else if (icon is Int) {
            button.setImageResource(icon)
        }
        // A null listener removes any earlier click handler from the button.
        button.setOnClickListener(listener)

        // show button (in case it was invisible)
        if (mapSelection.settings.visible) {
            // Buttons are never shown while settings.visible is false, which matches hideButtons
            // in createContentView.
            button.showViewWithCallback(null)
        }

        // setup button
        button.checkedColor = ThemeColors.primaryColor()
        // Checked and enabled are set on every call, so reusing a button resets any state left
        // from an earlier setup.
        button.isChecked = checked
        button.isEnabled = enabled
    }

    /**
     * These fields are static and shared by every instance; callers must set both before the
     * fragment attaches, and onDestroy clears them.
     */
    companion object {
        /**
         * Helps to transfer objects between activity and dialog.
         */
        var pendingMapSelection: MapSelection? = null
        /**
         * Compared by identity with point in onDestroy to decide whether the handoff belongs to
         * this fragment.
         */
        var pendingPoint: Point? = null
    }
}
