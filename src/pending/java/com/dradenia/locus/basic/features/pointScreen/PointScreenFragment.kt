/*
 * Shows the details of one point, with a small map on top, either full screen with its own
 * embedded map or laid over the main map. A view model built from the fragment arguments publishes
 * load results. Each Success result, and each Loading result that carries data, runs setup. setup
 * refreshes the map, the header, the attachments, the helper-driven sections, the static parameter
 * rows, the buttons bar and the distance fields. Location events later refresh only the distance
 * fields. When the screen really closes, onDestroyView removes the temporary map item and restores
 * the stored map state.
 */
package com.dradenia.locus.basic.features.pointScreen

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import com.dradenia.android.library.core.utils.exceptions.InvalidParameterException
import com.dradenia.locus.basic.features.various.ItemScreenFragment
import com.dradenia.locus.maps.MapViewFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import java.util.Calendar
import weltatra.android.locus.R
import o.AddressFinder
import o.AddressUtils
import o.AngleUtils
import o.AnimUtils
import o.AppContext
import o.AppEvents
import o.AttachmentsAdapter
import o.AttachmentsPanel
import o.BbHelper
import o.ButtonsBar
import o.CacheManager
import o.ClipboardUtils
import locus.api.objects.extra.Location
import o.CustomActivity
import o.DatabaseReader
import o.DayRow
import o.DivParam
import o.DivParamHelper
import o.ErrorResponse
import o.FetchResult
import o.FetchResultHolder
import o.FolderRepositoryProvider
import o.GcHelper
import locus.api.objects.geoData.GeoData
import o.GeoUtils
import o.Geometries
import o.GooglePlacesHelper
import o.GooglePlacesLoader
import o.HeaderFooterLayout
import o.InputFields
import o.ItemLinker
import o.JsonMap
import o.ListItem
import o.ListItemFormatter
import o.ListItemUtils
import com.dradenia.android.library.core.gui.listTools.ListItemView
import o.DrariNoHelper
import o.LoadingDrawables
import o.LocationCache
import geometry.LocationUtils
import o.Logger
import o.MapActivity
import o.MapCommandImpl
import o.MapController
import o.MapGeometryCommand
import o.MapIconSetter
import o.MapItem
import o.MapItemSelector
import o.MapPointsItem
import o.MapSelection
import o.MapTrackItem
import o.MaterialDialog
import o.NumberFormatter
import o.ParamsFilters
import parsing.ParseUtils
import o.PointScreenViewModel
import o.PointSelector
import o.RatingIcons
import o.RatingRow
import o.ResourcesManager
import o.ScreenController
import o.Settings
import app.connectivity.StringUtils as StringChecks
import app.connectivity.StringUtils
import org.greenrobot.eventbus.Subscribe
import o.ThemeColors
import o.TimeZones
import locus.api.objects.geoData.Track
import o.TrackPointHelper
import o.UriParser
import o.ViewGroupUtils
import o.ViewModel
import androidx.lifecycle.ViewModelProvider
import o.ViewUtils
import locus.api.objects.geoData.Point as Waypoint
import o.WaypointUtils
import o.ZoneFormatter
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment displaying details of a single point.
 */
open class PointScreenFragment : ItemScreenFragment<Waypoint>() {

    /**
     * Factory helpers. The view model later receives the resulting Bundle through args in
     * onAttach.
     */
    companion object {

        fun newInstance(
            mode: ItemScreenFragment.DisplayMode,
            point: Waypoint
        ): PointScreenFragment {
            // The arguments are attached before the fragment is shown, so onAttach can pass them
            // to the view model factory.
            return PointScreenFragment().apply {
                args = createArguments(mode, point)
            }
        }

        fun createArguments(
            mode: ItemScreenFragment.DisplayMode,
            point: Waypoint
        ): Bundle {
            return Bundle().apply {
                // The mode is stored by its enum name under "mode", and the point is serialized
                // under "point"; reading them back is the view model's job.
                putString("mode", mode.name)
                WaypointUtils.putPoint(this, "point", point)
            }
        }
    }

    // fragment view model
    lateinit var viewModel: PointScreenViewModel
        /**
         * The setter is private so only onAttach assigns the view model, while other classes can
         * still read it.
         */
        private set

    // map fragment
    private var mapFragment: MapViewFragment? = null

    // views
    private lateinit var topMapView: FrameLayout
    private lateinit var fabShowCenter: FloatingActionButton
    lateinit var topHeader: ListItemView
    lateinit var divParam01: DivParam
    private lateinit var divParam02: DivParam
    private lateinit var buttonsBarShadow: View
    private lateinit var llStaticParams: LinearLayout
    /**
     * Stays null until the Google Places ViewStub is inflated. It then caches the inflated
     * container, because a ViewStub can only be inflated once.
     */
    private var llGooglePlacesContainer: LinearLayout? = null

    // helper objects
    private lateinit var drariNoHelper: DrariNoHelper
    private lateinit var gcHelper: GcHelper
    private lateinit var trkptHelper: TrackPointHelper
    private lateinit var bbHelper: BbHelper

    /**
     * One layout serves both display modes; setupMapAndFab decides how much of the map area is
     * used.
     */
    override fun getLayoutResId() = R.layout.point_on_map_base

    /**
     * The view model is created here, before any view exists, so initContent can observe it right
     * away.
     */
    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // init view model
        viewModel = ViewModelProvider(
            this, object : ViewModelProvider.NewInstanceFactory() {
                // The cast is unchecked because the factory ignores modelClass and always builds a
                // PointScreenViewModel from the fragment args. ViewModelProvider returns the
                // existing instance for this fragment's store, so the factory only runs when none
                // exists yet.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = PointScreenViewModel(args) as T
            }).get(PointScreenViewModel::class.java)
    }

    /**
     * Order matters: initView binds the views and helpers that setupMapAndFab and onPointLoaded
     * use, so it runs first.
     */
    override fun initContent(savedInstanceState: Bundle?) {
        initView()

        // setup map and fab regarding to display mode
        setupMapAndFab()

        // observe data
        viewModel.pointData.observe(viewLifecycleOwner, ::onPointLoaded)
        // An action value of 1 closes the screen; any other value is ignored.
        viewModel.actionData.observe(viewLifecycleOwner, ::onActionChanged)
        // Results of geocache updates go straight to gcHelper, which was created in initView.
        viewModel.gcUpdateData.observe(viewLifecycleOwner) {
            gcHelper.onUpdateResult(it)
        }
    }

    /**
     * Cleanup is limited to a real close, so a view recreated for the same screen keeps the map
     * state it changed.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // clean up map only if screen is closing
        if (isClosing()) {
            // Uses currentPoint from the view model, which can still be read after the view is
            // gone.
            MapItemSelector.onScreenClosed(viewModel.currentPoint)

            // remove map item with temp data
            CacheManager.getInstance()
                .mapItems.removeItem("MAP_ITEM_PSF_TEMP")

            // restore previously stored map state
            viewModel.lastMapState?.let {
                // lastMapState is only set in ABOVE_MAP mode when the point has a geometry
                // parameter, so this restore runs only after such a point was shown.
                CacheManager.getInstance()
                    .execute(MapCommandImpl(it.mapCenter, it.zoomLevel) {
                        // The map is animated back to the stored center and zoom rather than
                        // jumping there.
                        setAnimation(MapCommandImpl.Animation.LONG)
                    })
            }
        }
    }

    /**
     * Init all views and whole content in this view.
     */
    private fun initView() {
        // get view references
        topMapView = viewMain.findViewById(R.id.frame_layout_map_fragment)
        // These lookups need viewMain, so initView can only run once the base content view exists.
        fabShowCenter = viewMain.findViewById(R.id.fab_show_center)
        topHeader = viewMain.findViewById(R.id.top_header)
        divParam01 = viewMain.findViewById(R.id.div_param_01)
        divParam02 = viewMain.findViewById(R.id.div_param_02)
        buttonsBarShadow = viewMain.findViewById(R.id.buttons_bar_base_shadow)
        // The buttons bar is wrapped in BbHelper, and setupButtonsBar always reaches the bar
        // through bbHelper.buttonsBar.
        bbHelper = BbHelper(viewMain.findViewById<ButtonsBar>(R.id.buttons_bar_base))
        llStaticParams = viewMain.findViewById(R.id.linear_layout_static_params)

        // prepare helpers
        drariNoHelper = DrariNoHelper(this, viewMain)
        // Each helper gets the fragment and the root view. setup later feeds each of them the
        // loaded point.
        gcHelper = GcHelper(this, viewMain)
        trkptHelper = TrackPointHelper(this, viewMain)

        // move buttons bar shadow with footer and update its visibility
        viewMain.setHeaderFooterListener(object : HeaderFooterLayout.HeaderFooterListener {
            // The shadow is moved by the same offset the footer moves by, so it stays attached to
            // the bar while scrolling.
            override fun onFooterChanged(footer: View, offset: Int, hidden: Boolean) {
                buttonsBarShadow.translationY = offset.toFloat()

                // check visibility of shadow
                ViewUtils.setVisibility(buttonsBarShadow, !hidden, AnimUtils.Type.ALPHA)
            }
        })
    }

    /**
     * Open so subclasses can react differently to load results. Success shows the full data,
     * Loading with data shows it as partial, Error closes the screen, and Pending is ignored.
     */
    open fun onPointLoaded(res: FetchResult<Waypoint>) {
        Logger.logD("onPointLoaded($res)")
        when (res) {
            is FetchResult.Success -> {
                // The cast repeats the generic type of the result. false marks the data as
                // complete, so the header menu is built instead of a loading indicator.
                setup(res.value as Waypoint, false)
            }
            is FetchResult.Error -> {
                // The exception is only a carrier for the log entry; the real error text comes
                // from res.error.
                Logger.logE(InvalidParameterException(""), "onPointLoaded(), error: ${res.error}")
                dismiss()
            }
            is FetchResult.Loading -> {
                // A Loading result without data is only logged, and the screen keeps whatever it
                // showed before.
                res.data?.let {
                    setup(it, true)
                }
                        ?: Logger.logW("onPointLoaded($res), LOADING status, but no data!")
            }
            is FetchResult.Pending -> {
                // nothing to do here
            }
        }
    }

    /**
     * The view model signals a request to close by posting 1 to actionData.
     */
    private fun onActionChanged(action: Int) {
        if (action == 1) {
            dismiss()
        }
    }

    /**
     * Read from the view model, so it reflects the mode stored in the arguments, not the current
     * view state.
     */
    fun isFullScreen(): Boolean =
            viewModel.displayMode == ItemScreenFragment.DisplayMode.FULL_SCREEN

    /**
     * Subclasses can return true to keep the screen open. Because the ScreenController call sits
     * in finally, closeAll still takes effect even when the screen itself is kept open.
     */
    protected open fun isDismissBlocked(): Boolean {
        return false
    }

    /**
     * Close this screen. In full screen mode, parent map activity is finished.
     * @param closeAll if other screens should be closed as well
     */
    private fun dismiss(closeAll: Boolean = false) {
        // The finally block makes sure a requested closeAll happens even if an earlier step
        // returns or throws.
        try {
            // is fragment's dismiss blocked?
            if (isDismissBlocked()) {
                return
            }

            // if parent activity is in full screen, try to
            // close overall activity
            if (viewModel.displayMode == ItemScreenFragment.DisplayMode.FULL_SCREEN) {
                // Only a MapActivity host is finished; with any other host in full screen mode,
                // nothing in the try block closes the screen.
                if (act is MapActivity) {
                    act.finish()
                }
            }
        } finally {
            if (closeAll) {
                ScreenController.closeAll()
            }
        }
    }

    /**
     * Setup top part of the screen according to display mode.
     */
    private fun setupMapAndFab() {
        // FULL_SCREEN builds an embedded map and a fab; ABOVE_MAP hides both and keeps only a
        // toolbar-high strip of space.
        when (viewModel.displayMode) {
            ItemScreenFragment.DisplayMode.FULL_SCREEN -> {

                // if map fragment is not initialized yet, do it
                if (mapFragment == null) {

                    // init map fragment
                    val rs = AppContext.getInstance().createMapCore().apply {
                        // The two items stored under these keys are removed from the new map core
                        // before the map fragment is created on top of it.
                        mapItems.removeItem("MAP_CURRENT_LOCATION_BASIC")
                        mapItems.removeItem("MAP_CURRENT_LOCATION_EXTRA")
                    }
                    mapFragment = MapViewFragment.create(this, topMapView, rs)

                    // hide zoom and compass views once map is ready
                    mapFragment?.doOnReady {
                        // Zoom and compass controls only exist once the map is ready, so they are
                        // hidden inside doOnReady.
                        mapFragment?.mapScreen?.controls?.zoomView?.let {
                            ViewUtils.setGone(it)
                        }
                        mapFragment?.mapScreen?.controls?.compassView?.let {
                            ViewUtils.setGone(it)
                        }
                    }

                    // select displayed point and close this screen
                    fabShowCenter.setOnClickListener {
                        // Selects the point through PointSelector, then closes this screen and
                        // every other screen through dismiss(true).
                        PointSelector.select(viewModel.point)
                        dismiss(true)
                    }
                }
            }

            // The map frame is made invisible rather than gone, so it still takes up a
            // toolbar-high slot at the top of the layout.
            ItemScreenFragment.DisplayMode.ABOVE_MAP -> {
                // set visibility of map and fab button
                ViewUtils.setInvisible(topMapView)
                ViewUtils.setHeight(topMapView,
                    ResourcesManager.getDimensionPx(R.dimen.toolbar_default_height))
                ViewUtils.setGone(fabShowCenter)
            }
        }
    }

    /**
     * Update content of map according to current point.
     */
    private fun updateMapForPoint(point: Waypoint) {
        // FULL_SCREEN draws the point into the embedded map. ABOVE_MAP works on the shared map
        // through CacheManager, which onDestroyView later cleans up.
        when (viewModel.displayMode) {
            ItemScreenFragment.DisplayMode.FULL_SCREEN -> {
                // create temp point version
                val newPoint = WaypointUtils.createCopy(point).apply {
                    // Changes go to a copy with id -2, so the displayed point object itself is
                    // never given that id.
                    id = -2L
                }

                // create map item for point
                val pSeg = MapPointsItem(
                    FolderRepositoryProvider.getRepository().getFolder(point.folderId)?.styleName
                        ?: Settings.getInstance().defaultFolder.styleName)
                    .apply {
                        // The label mode comes from an integer resource, so points in this item
                        // are drawn with the "show never" label setting.
                        setLabelMode(ResourcesManager.getInteger(R.integer.VALUE_LABEL_SHOW_NEVER))
                        // For a modified point, a further copy of the temporary point is added to
                        // the item before the temporary point itself.
                        if (WaypointUtils.isModified(newPoint)) {
                            addPoint(newPoint.copyGeoData() as Waypoint?)
                        }
                    }
                // prepare() runs after all points are added, so every point is included before
                // pSeg.points is used for zooming.
                pSeg.addPoint(newPoint)
                pSeg.prepare()

                // when map fragment was correctly loaded, load data
                mapFragment?.let { mFrag ->

                    // if point is in track, display track as well
                    if (WaypointUtils.isTrackPoint(point)
                            || WaypointUtils.isRoutePoint(point)) {
                        // For track and route points, copyGeoData is cast to Track, and the whole
                        // line is drawn under "ITEM_TRACK" next to the point.
                        mFrag.mapCore.mapItems.addItem(
                            "ITEM_TRACK",
                            MapTrackItem(point.copyGeoData() as Track))
                    }

                    // add point
                    mFrag.mapCore.mapItems.addItem(
                        "ITEM",
                        pSeg)

                    // move map to displayed point
                    mFrag.doOnReady {
                        // The !! throws if the map core has no view even after doOnReady. The
                        // geometry from pSeg's points is grown by 300 meters, so a single point
                        // still gives an area to zoom to instead of a zero-size box.
                        val mapView = mFrag.mapCore.getMapView(true)!!
                        mapView.setCenterOffset(75, null)
                        val geom = GeoUtils.createGeometry(pSeg.points)
                        val extended = Geometries.extendToMeters(geom, 300.0, true)
                        mFrag.mapCore.mapController.zoomToGeometry(extended, true)
                        mFrag.mapCore.refresh()
                    }
                }
            }
            // In this mode nothing is drawn into an embedded map. The shared map is moved, and a
            // temporary item is registered under "MAP_ITEM_PSF_TEMP" for onDestroyView to remove.
            ItemScreenFragment.DisplayMode.ABOVE_MAP -> {
                // for line types also select the track on map
                if (WaypointUtils.isTrackPoint(point)
                        || WaypointUtils.isRoutePoint(point)) {
                    AppContext.getTrackItems().findItem(point.copyGeoData() as Track)?.let {
                        // Selects the parent track item at this point's index, if the item exists.
                        it.setSelected(true, point.indexInParent, MapItem.Mode.UNDEFINED)
                    }
                }

                // show item on map
                if (point.hasParameter(314)) {

                    // store current map state
                    viewModel.lastMapState = viewModel.lastMapState
                        ?: MapSelection(CacheManager.getInstance(), true, true)

                    // use geometry of item
                    val mapCircle = point.getParameterRaw(314)!!

                    // get geometry in fixed format
                    val geom = Geometries.fromBytes(mapCircle)!!
                    // The !! above means a parameter that is present but cannot be parsed throws
                    // here rather than falling back to centering.
                    Logger.logD("display geometry: $geom")

                    // get map position based on geometry
                    val mapCord = Geometries.extend(
                        geom.envelope,
                        125.0, true)
                    // The map moves to the geometry's envelope, grown by 125 in the units
                    // Geometries.extend uses.
                    CacheManager.getInstance()
                        .execute(MapGeometryCommand(mapCord) {
                            setMoveMode(MapController.MoveMode.START_CENTERING)
                            setAnimation(MapCommandImpl.Animation.LONG)
                        })

                    // create styled map item
                    val sw = MapIconSetter(geom) {
                        // The shape is styled in setupPointStyle, using the point's line color.
                        setupPointStyle(point, this)
                    }

                    // add to map
                    CacheManager.getInstance().mapItems.addItem(
                        "MAP_ITEM_PSF_TEMP",
                        sw)
                } else {
                    // center map on point
                    val cord = point.location
                    // Without geometry, the map is only centered on the point. It is not zoomed,
                    // and no temporary item is added.
                    CacheManager.getInstance()
                        .mapController
                        .setCenter(cord, MapController.MoveMode.START_CENTERING)
                }
            }
        }
    }

    /**
     * The line color comes from the point's own line style, or the theme accent if there is none.
     * The fill is the same color with alpha 100, so shape and outline share a hue.
     */
    private fun setupPointStyle(gd: Waypoint, sw: MapIconSetter) {
        // color is based on line style of item
        val color = gd.style?.lineStyle?.let {
            it.color
        } ?: ThemeColors.colorAccent()

        sw.setLineColor(color)

        // fill with transparent version of same color
        sw.setFillColor(
            NumberFormatter.withAlpha(color, 100))
    }

    /**
     * Show target point and all related views.
     * @param point point to display
     * @param onlyPartial true if only partial data are available
     */
    fun setup(point: Waypoint, onlyPartial: Boolean) {
        // setup can run more than once for one point, first with partial data and then with full
        // data, so every section here is rebuilt from scratch.
        Logger.logD("setup($point, $onlyPartial), start")

        // reset state of views of whole content
        ViewGroupUtils.reset(llStaticParams, false)

        // update map with data
        updateMapForPoint(point)

        // get summary about target point
        val summary = ListItemFormatter.createListItem(point, extended = true)

        // update top header
        topHeader.setMultiline(true, 2)
        // The secondary text is blanked so text from an earlier call does not remain.
        topHeader.setTextPrim(summary.title)
        topHeader.setTextSec("")
        // In full screen, the header icon becomes a back arrow that closes the screen. Otherwise
        // the icon comes from the point's summary.
        if (isFullScreen()) {
            topHeader.setIcon(R.drawable.ic_arrow_complex_left)
            topHeader.setIconColor(ThemeColors.colorIcon())
            topHeader.setIconClickable {
                dismiss()
            }
        } else {
            topHeader.setIcon(summary.icon)
        }

        // initialize appearance of primary title
        if (isFullScreen()) {
            // In full screen, the header sits over the map, so both the title color and the
            // background come from the "above media" theme attributes.
            topHeader.setupTextPrim {
                setTextColor(ResourcesManager.getAttrColor(com.dradenia.locus.core.R.attr.colorOnViewAboveMedia))
            }
            topHeader.setBackgroundColor(ResourcesManager.getAttrColor(com.dradenia.locus.core.R.attr.colorViewAboveMedia))
        }
        // strikeApplied is set inside the setupTextPrim block, so the check further down only sees
        // true once that block has run.
        var strikeApplied = false
        if (WaypointUtils.isGeocache(point)
                && point.gcData != null) {
            // Only an unavailable geocache gets a strike-through title; an archived one also gets
            // the accent color.
            if (!point.gcData!!.isAvailable()) {
                if (point.gcData!!.isArchived()) {
                    topHeader.setupTextPrim {
                        setTextColor(ThemeColors.colorAccent())
                    }
                }
                topHeader.setupTextPrim {
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    strikeApplied = true
                }
            }
        }
        // The clearing step is needed because the same header view is reused across setup calls,
        // so a flag set for an earlier point would otherwise remain.
        if (!strikeApplied) {
            topHeader.setupTextPrim {
                // Only the strike-through flag is cleared; other paint flags on the title stay.
                paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
        }

        // update menu items
        if (onlyPartial) {
            // Partial data gets a loading drawable in the menu slot. Full data lets gcHelper build
            // a menu, and the slot is hidden when gcHelper returns false.
            topHeader.setMenuItem(
                LoadingDrawables.create(topHeader.context, intArrayOf(ThemeColors.colorPrimary())),
                null)
        } else {
            if (!gcHelper.setupHeaderMenu(point, topHeader)) {
                topHeader.hideMenuItem()
            }
        }

        // Attachments and the distance icons are set before the helpers and the static rows, which
        // do not depend on them.
        showAttachments(point)
        setDivIcons(point)

        // update data of helpers
        drariNoHelper.update(point)
        // Helpers receive the point before their add* calls below, which use it to build their
        // rows.
        gcHelper.setPoint(point)
        trkptHelper.refresh(point)
        // The Google Places section is handled separately from llStaticParams and returns early
        // when the point has no place ID.
        addGooglePlacesLayout(point)

        // fill static parameters
        addMainContent(point, llStaticParams)
        gcHelper.addParams(point, llStaticParams)
        addDetails(point, llStaticParams)
        trkptHelper.addTrackParams(point, llStaticParams)
        addExtraContent(point, llStaticParams)
        addLocationInfo(point, llStaticParams)

        // update buttons
        setupButtonsBar(point)

        // update distance parameters
        updateTrackParams(point, LocationCache.getLastLocation())
        Logger.logD("setup($point, $onlyPartial), done")
    }

    /**
     * Adds a long-press menu on attachments. Its single entry, id 1, sets the attachment file as
     * the point's icon.
     */
    override fun showAttachments(item: Waypoint) {
        super.showAttachments(item)

        // setup long click callback
        attachmentsPanel?.setOnItemLongClicked { attachment, _ ->
            val builder = MaterialDialog.Builder(dialogContext, true)
            // The list holds exactly one item, so the id check below can only match 1L.
            val list = ArrayList<ListItem>()
            list.add(
                ListItem(1L) {
                    title = ResourcesManager.getString(R.string.set_as_icon)
                    icon = R.drawable.ic_point_info
                })
            MaterialDialog.showList(builder, list, object : MaterialDialog.ListItemListener {
                override fun onListItemSelected(listItem: ListItem): Boolean {
                    // The point is saved only if WaypointUtils.setIcon reports success; false is
                    // passed as the second argument to savePoint.
                    if (listItem.id == 1L
                            && WaypointUtils.setIcon(item, File(attachment.path))) {
                        viewModel.savePoint(item, false)
                    }
                    // The list listener returns true after handling any selection.
                    return true
                }
            })

            // The long-click lambda returns true.
            true
        }
    }

    /**
     * Update distance parameters. Track point helper handles them at first,
     * otherwise distance from current location is displayed.
     * @param pa target point
     * @param ot current location
     */
    private fun updateTrackParams(pa: Waypoint, ot: Location?) {
        // A true result from trkptHelper means it filled the fields itself. Otherwise divParam01
        // shows the straight distance from ot, or is cleared when ot is not a valid location.
        if (!trkptHelper.updateParams(pa, ot)) {
            if (LocationUtils.isValid(ot)) {
                // The !! is covered by the isValid check above. For example, a valid ot 1 km away
                // passes that distance to DivParamHelper.
                val res = LocationUtils.distance(
                    ot!!,
                    pa.location)
                DivParamHelper.updateDistance(divParam01, res)
            } else {
                DivParamHelper.clear(divParam01)
            }
        }
        // divParam02 always shows the point's location, whatever the track helper did.
        DivParamHelper.updateLocation(divParam02, pa.location)
    }

    /**
     * Check target point and according to its type
     * set correct icons.
     * @param pa target point
     */
    private fun setDivIcons(pa: Waypoint) {
        // Track and route points get one distance icon; every other point gets the second one.
        val iconId: Int = if (WaypointUtils.isRoutePoint(pa)
                || WaypointUtils.isTrackPoint(pa)) {
            R.drawable.ic_symbol_wpt_distance
        } else {
            R.drawable.ic_symbol_wpt_distance_fly
        }
        // The numbers 1404 and 1003 are passed unchanged to DivParamHelper.setup along with the
        // icon.
        DivParamHelper.setup(divParam01, 1404,
            iconId, true)
        DivParamHelper.setup(divParam02, 1003,
            visible = true)
    }

    /**
     * Show point's details.
     */
    private fun addDetails(pa: Waypoint, container: ViewGroup) {
        // Builds the Details section: the comment row first, then tags, the filtered item
        // parameters, and the address.
        ListItemUtils.addSection(container, R.string.details) {

            // attach description if available, at first
            val descr: String = pa.getParameter(31) ?: ""
            // A missing parameter 31 becomes an empty string, so no comment row is added.
            if (StringUtils.hasText(descr)) {
                ListItemUtils.addRow(it,
                    R.drawable.ic_edit,
                    R.string.comment,
                    descr)
            }

            // other params
            addTags(pa, it)
            addItemParams(pa, ParamsFilters.defaultFilter(), it)
            addAddress(pa, it)
        }
    }

    /**
     * Add tags into layout if available.
     */
    private fun addTags(pa: Waypoint, container: ViewGroup) {

        // check if we have any extra tags
        if (!WaypointUtils.hasExtraTags(pa)) {
            // Both checks must pass: hasExtraTags must be true and parameter 13 must have text.
            return
        }
        val string: String = pa.getParameter(13) ?: ""
        if (!StringUtils.hasText(string)) {
            return
        }

        // extract extended tags
        val lData = (UriParser.parse(string)["tags"] as JsonMap?)!!
        // Each tag key and value goes through DatabaseReader.getTranslation before being shown as
        // a row.
        for (tag in lData.keys) {
            val value = lData[tag] as String?
            ListItemUtils.addRow(container,
                null,
                DatabaseReader.getTranslation(tag),
                DatabaseReader.getTranslation(value))
        }
    }

    /**
     * Try to find address and on some condition add label.
     * @param pa target point
     * @param container container for label
     */
    private fun addAddress(pa: Waypoint, container: ViewGroup) {
        // try to load address
        val address: String? = if (AddressUtils.hasAddress(pa)) {
            // Three sources in order: a stored address, an empty value for route points, or the
            // address of the nearest point found by AddressFinder, with "" if none is found.
            AddressFinder.getAddress(pa, 0)
        } else if (WaypointUtils.isRoutePoint(pa)) {
            ""
        } else {
            val pp = AddressFinder.findNearestPoint(pa.location.latitude, pa.location.longitude)
            pp?.let {
                AddressFinder.getAddress(pp, 0) ?: ""
            } ?: ""
        }

        // display address only if it's known
        val value: CharSequence? = if (address != ResourcesManager.getString(R.string.unknown_address)) address else ""
        // The unknown-address text is turned into "" above, so this blank check hides it the same
        // way as a missing address.
        if (!StringChecks.isBlank(value)) {
            ListItemUtils.addRow(container,
                R.drawable.ic_address_type_4,
                R.string.address,
                value)
        }
    }

    /**
     * Add other location information about target coordinate.
     * @param pa point related with location
     * @param container container for label
     */
    private fun addLocationInfo(pa: Waypoint, container: ViewGroup) {
        // add other values
        ListItemUtils.addSection(container, R.string.location) {

            // Rows are added only for values the location actually has. The created and
            // last-updated dates are formatted in the time zone found at the point's own
            // coordinates.
            val coo = pa.location
            val time = pa.time
            val icon = R.drawable.ic_calendar

            // time
            if (time != 0L) {
                // isLineType is passed to formatDate for track and route points.
                val isLineType = WaypointUtils.isRoutePoint(pa)
                        || WaypointUtils.isTrackPoint(pa)

                ListItemUtils.addRow(it,
                    icon,
                    R.string.created,
                    InputFields.formatDate(
                        time,
                        InputFields.DateStyle.MEDIUM,
                        true,
                        TimeZones.find(coo.latitude, coo.longitude),
                        isLineType))
            }
            val updated = coo.time
            // Last updated is shown only when the location time is more than 60000 ms after the
            // created time. For example, with time 1,000,000 an update at 1,050,000 is hidden,
            // while one at 1,070,000 is shown.
            if (updated > 0L && updated - 60000 > time) {
                ListItemUtils.addRow(it,
                    icon,
                    R.string.last_updated,
                    InputFields.formatDate(coo.time, InputFields.DateStyle.MEDIUM, true,
                        TimeZones.find(coo.latitude, coo.longitude)))
            }

            // coordinate
            val cStr = ZoneFormatter.formatCoordinates(coo.longitude, coo.latitude)
            // The coordinate text is built with longitude first. Its callback copies that same
            // text to the clipboard and returns true.
            ListItemUtils.addRow(
                it,
                R.drawable.ic_coordinates,
                R.string.coordinates,
                cStr,
                callback = {

                    ClipboardUtils.copyText(act, cStr)

                    true
                })
            // Geocache location rows are added to the outer container, not to the location section
            // it.
            gcHelper.addLocationParams(pa, container)

            // speed
            if (coo.hasSpeed()) {
                ListItemUtils.addRow(
                    it,
                    R.drawable.ic_symbol_speed,
                    R.string.speed,
                    InputFields.speedFormat().format(coo.speed, true))
            }

            // azimuth
            if (coo.hasBearing()) {
                // Bearing is normalized by AngleUtils before formatting, with both flags set to
                // true.
                val value = AngleUtils.normalize(
                    coo.bearing, true, true)
                ListItemUtils.addRow(
                    it,
                    R.drawable.ic_symbol_azimuth,
                    R.string.azimuth,
                    InputFields.angleFormat().format(value, true))
            }

            // accuracy
            if (coo.hasAccuracy()) {
                ListItemUtils.addRow(
                    it,
                    R.drawable.ic_symbol_accuracy_hor,
                    R.string.accuracy,
                    InputFields.accuracyFormat()
                        .format(coo.accuracy, true))
            }

            // other extra values
            if (coo.hasHeartRate()) {
                ListItemUtils.addRow(
                    it,
                    R.drawable.ic_symbol_heart,
                    R.string.heart_rate,
                    InputFields.heartRateFormat().format(coo.heartRate, true))
            }
            if (coo.hasCadence()) {
                ListItemUtils.addRow(
                    it,
                    R.drawable.ic_symbol_cadence,
                    R.string.cadence,
                    InputFields.cadenceFormat().format(coo.cadence, true))
            }
            if (coo.hasStrides()) {
                ListItemUtils.addRow(
                    it,
                    R.drawable.ic_symbol_steps,
                    R.string.strides_label,
                    InputFields.stridesFormat()
                        .format(coo.strides, true))
            }
            if (coo.hasTemperature()) {
                ListItemUtils.addRow(
                    it,
                    R.drawable.ic_symbol_temperature,
                    R.string.pref_units_temperature,
                    InputFields.temperatureFormat()
                        .format(coo.temperature, true))
            }
        }
    }

    /**
     * Setup buttons in bottom buttons bar.
     */
    private fun setupButtonsBar(point: Waypoint) {
        // The bar is cleared first because setup rebuilds it each time data changes.
        bbHelper.buttonsBar.clearButtons()

        // The holder gives each button the point, the hosting activity, and a way to close this
        // screen through dismiss.
        val fih = object : FetchResultHolder<Waypoint> {

            val item: Waypoint = point

            override fun getGeoData(): GeoData = item
            override fun getCustomActivity(): CustomActivity = act
            override fun close(closeAll: Boolean) {
                this@PointScreenFragment.dismiss(closeAll)
            }
        }

        // Geocache buttons are added before the common ones from setupButtons.
        bbHelper.buttonsBar.let { bb ->
            gcHelper.addButtons(fih, bb::addButton)
        }
        // setupButtons receives the same holder, so all buttons share one view of the point and
        // one close path.
        bbHelper.setupButtons(fih)

        // set number of visible buttons once bar is measured
        val setupButtons = {
            val buttonsCount = (bbHelper.buttonsBar.width
                    - ResourcesManager.getDimensionPx(R.dimen.toolbar_button_min_width)) /
                    ResourcesManager.getDimensionPx(R.dimen.toolbar_button_min_width)
            bbHelper.buttonsBar.setButtons(
                Math.min(buttonsCount, 5))

            ViewUtils.setVisible(bbHelper.buttonsBar)
        }
        // The block computes how many buttons fit from the bar width, capped at 5. For example, a
        // width of 400 px with a 48 px minimum gives (400 - 48) / 48 = 7, which is capped to 5.
        // The bar becomes visible only when this block runs.
        ViewUtils.setGone(bbHelper.buttonsBar, setupButtons)
    }

    /**
     * Parse attributes related to Google Places and display
     * them in UI.
     */
    private fun addGooglePlacesLayout(pGd: Waypoint) {
        // check if point contains place ID, required
        // for loading of extended data
        val placeId = pGd.extraData?.getValue(15) ?: ""
        // Extra value 15 must be a non-empty place ID; without it, no Google Places views are
        // created or inflated.
        if (placeId.isEmpty()) {
            return
        }

        // init container
        val container = llGooglePlacesContainer
            ?: viewMain.findViewById<ViewStub>(
                R.id.view_stub_google_places)
                .inflate() as LinearLayout
        // Caching the inflated container lets later setup calls reuse it, since the stub cannot be
        // inflated again.
        llGooglePlacesContainer = container

        // init static params container
        val llParams = container.findViewById<LinearLayout>(R.id.linear_layout_gp_static_params)
        // Resets the params container before the rating row is added, so rows from an earlier call
        // do not pile up.
        ViewGroupUtils.reset(llParams, false)
        val tvOpen = container.findViewById<TextView>(R.id.text_view_gp_open_hours)
        // The !! on extraData on the next line is covered by the non-empty placeId, which could
        // only come from non-null extraData.
        val llOpen = container.findViewById<LinearLayout>(R.id.linear_layout_gp_open_hours)

        // extract rating
        val rating = pGd.extraData!!.getValue(16) ?: ""

        // inflater
        val inflater = LayoutInflater.from(act)

        // store rating if available
        if (rating.isNotEmpty()) {
            // The rating string from extra value 16 is parsed to a float, which picks the rating
            // icon.
            val ratingValue = ParseUtils.parseFloat(rating)
            val iview = ImageView(act)
            iview.setImageResource(
                RatingIcons.getIconRes(ratingValue))
            llParams.addView(RatingRow(
                inflater,
                act.getString(R.string.rating),
                iview).view)
        }

        // load stored details
        var gpDetails: GooglePlacesLoader.Details? = null
        // Stored details come from value 17. Invalid stored details are logged and treated as
        // absent, which shows the "more info" button.
        try {
            GooglePlacesHelper.readDetails(pGd, 17)?.let {
                gpDetails = GooglePlacesLoader.Details(it)
            }
        } catch (e: InvalidParameterException) {
            Logger.logE(e, "addGooglePlacesLayout(), problem with loading details")
        }

        // get views
        val viewMoreButtons = container.findViewById<ViewSwitcher>(
            R.id.view_switcher_more_button)
        val attachmentsPanel = container.findViewById<AttachmentsPanel>(
            R.id.google_places_panel_attachment)

        // according to current situation, create UI
        if (gpDetails == null) {
            // With no stored details, opening hours are hidden, and the switcher with the load
            // button is shown instead.
            ViewUtils.setVisible(viewMoreButtons)
            if (tvOpen != null) {
                ViewUtils.setGone(tvOpen)
            }
            ViewUtils.setGone(llOpen)
            viewMoreButtons.findViewById<Button>(
                R.id.button_more_info).setOnClickListener {

                // The switcher moves to its next child as loading starts; onFailed moves it back
                // so the button can be pressed again.
                viewMoreButtons.showNext()

                GooglePlacesLoader(object : GooglePlacesLoader.Listener {

                    // On success, the first loaded place is merged into the displayed point, and
                    // the load button panel is hidden.
                    override fun onPlacesLoaded(googlePlaces: GooglePlacesLoader, pts: List<Waypoint>,
                            htmlAttribution: String, nextPageToken: String) {
                        // hide panel with button
                        ViewUtils.setGone(viewMoreButtons)

                        // reload data
                        ItemLinker.mergeData(pts[0], pGd, true, true)
                    }

                    // The error is shown under the "Google Places" label.
                    override fun onFailed(googlePlaces: GooglePlacesLoader, response: ErrorResponse) {
                        response.showError("Google Places")
                        viewMoreButtons.showPrevious()
                    }
                }).loadDetails(placeId)
            }
        } else {
            // With stored details, the load button is hidden, the gallery items fill the
            // attachment panel, and the opening hours are shown.
            ViewUtils.setGone(viewMoreButtons)
            attachmentsPanel.setArguments(
                act,
                null,
                gpDetails!!.galleryItems,
                AttachmentsAdapter.Config.defaultConfig(),
                pGd.name)
            addOpeningHours(gpDetails!!, tvOpen, llOpen)
        }
    }

    /**
     * Method for updating Opening hours information inside detail from Google Places.
     */
    private fun addOpeningHours(details: GooglePlacesLoader.Details, tvOpen: TextView?, llOpen: LinearLayout) {
        // Opening hours without data hide both views; otherwise the list is rebuilt from scratch.
        val hours = details.openingHours
        if (!hours.hasData()) {
            if (tvOpen != null) {
                ViewUtils.setGone(tvOpen)
            }
            ViewUtils.setGone(llOpen)
            return
        }

        // show all hours
        if (tvOpen != null) {
            ViewUtils.setVisible(tvOpen)
        }
        ViewUtils.setVisible(llOpen)
        // Reset before adding rows, so a repeated call does not duplicate the seven days.
        ViewGroupUtils.reset(llOpen, false)
        // Days are added as ids 1 to 6 and then 0. Today's row is found by comparing these ids
        // with Calendar.DAY_OF_WEEK minus 1, where 0 stands for Sunday, so Sunday comes last.
        addDayHours(hours, 1, llOpen)
        addDayHours(hours, 2, llOpen)
        addDayHours(hours, 3, llOpen)
        addDayHours(hours, 4, llOpen)
        addDayHours(hours, 5, llOpen)
        addDayHours(hours, 6, llOpen)
        addDayHours(hours, 0, llOpen)
    }

    /**
     * Adds one day row, gives it at least the minimum right padding, and highlights it if its id
     * matches today.
     */
    private fun addDayHours(days: GooglePlacesLoader.OpeningHours, dayId: Int, layout: LinearLayout) {
        // set label
        // The DayRow's container gets the nested padding and the today highlight below.
        val row = addDayRow(layout, days.getDayNameFormatted(dayId), days.getDayTimeFormatted(dayId))

        // update padding to display nested
        val tmpView = row.container
        // The minimum padding is the Float returned by a static method called through reflection
        // with 24.0f. An exception from the call is rethrown as its cause when it has one.
        val minPadding = try {
            Class.forName("o.\u0408\u04cf")
                .getMethod("\u0399", Float::class.javaPrimitiveType)
                .invoke(null, 24.0f) as Float
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // The right padding only grows: the existing value is kept when it is already larger than
        // the minimum.
        tmpView.setPadding(tmpView.paddingLeft,
            tmpView.paddingTop,
            Math.max(
                tmpView.paddingRight, minPadding.toInt()),
            tmpView.paddingBottom)

        // get current day number
        val calendar = Calendar.getInstance()
        // For example, on a Wednesday DAY_OF_WEEK is 4, so index is 3 and the row for dayId 3 gets
        // the grey background.
        val index = calendar.get(Calendar.DAY_OF_WEEK) - 1

        if (index == dayId) {
            tmpView.setBackgroundColor(
                ResourcesManager.getColor(R.color.grey_light))
        } else {
            // Other rows are set to transparent, so the highlight sits only on today's row.
            tmpView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Creates a DayRow and appends its container at full width and wrapped height; the caller then
     * adjusts padding and background.
     */
    private fun addDayRow(layout: LinearLayout, day: CharSequence, hours: CharSequence): DayRow {
        // create view
        val item = DayRow(LayoutInflater.from(act), day, hours)

        // store item
        layout.addView(item.container,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))

        return item
    }

    // EVENT BUS LISTENERS
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppEvents.LocationUpdate) {
        // Runs on the main thread. Invalid events, or no point loaded yet, leave the distance
        // fields as they are.
        if (event.isValid()) {
            val item = viewModel.currentPoint ?: return
            updateTrackParams(item, event.location)
        }
    }
}
