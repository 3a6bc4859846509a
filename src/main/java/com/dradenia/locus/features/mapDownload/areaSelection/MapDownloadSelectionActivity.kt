/*
 * Lets the user choose how to define an area for a map download, then build that selection on a
 * map. onCreate wires the views, the fragment-result listeners and collectors of the view model's
 * state and event flows, all of which hand off to MapDownloadSelectionHandler. A view switcher
 * shows either the options list (page 0) or the map page (page 1). The map panel buttons edit the
 * view model's map selection and start the download from it, while the options menu and back
 * handling read the same view model state. requestKey ties the search dialog to its result
 * listener and survives recreation through the saved-instance bundle.
 */
package com.dradenia.locus.features.mapDownload.areaSelection

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ViewSwitcher
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import activities.ActivityInjector
import app.activity2.BaseActivity
import app.ads.appendImage
import app.map.util.LocusUtils as SwitcherAnimations
import app.camera4.CameraUtils
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.draw2.ChangeType
import app.draw2.GeometryType
import app.draw2.MapSelection
import app.graphics.ColorUtils
import app.graphics.DefaultOptions
import app.listing.ListBuilder
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.locus.util.AppHelpers
import app.manual.ManualLinks
import app.map.controls.MapFabPanel
import app.locus.util2.LocusUtils
import app.mapdownload2.MapDownloadActionListener
import app.mapdownload2.MapDownloadSelectionHandler
import app.mapdownload2.MapDownloadViewModel
import app.mapdownload2.MapState
import app.mapdownload2.RetryState
import app.mapdownload2.ShowOnMapListener
import app.form.launchWithLifecycle
import app.compass.calibration.DeviceUtils
import app.livetracking.rooms.MapSelectionCallback
import app.mapitems.MapItemCache
import app.dialog.NavigationSource as BackPressSource
import app.picker.PickerContract
import app.runtime.AppBase
import app.search.BundleResultHandler
import app.search.showSearchDialog
import app.settings.AppSettings
import app.storeitems.LoadingSwitcher
import app.ui4.AnalyticsParams
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ViewHelper
import app.ui4.ViewUtils
import app.views.hide
import app.views.hideViewWithCallback as hideWithCallback
import app.views.show
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import widgets.AdvancedSettingsToggle
import app.mapdownload2.MapOverviewHeader
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.components.ComponentProviderHolder
import dagger.hilt.internal.GeneratedComponentManager
import weltatra.android.locus.R

/**
 * Activity used for manual selection of area or function to download
 * desired map.
 */
class MapDownloadSelectionActivity : BaseActivity(), View.OnClickListener,
    View.OnLongClickListener, GeneratedComponentManager<Any> {

    var initialized = false

    /**
     * True when the view model's map selection is in LINE geometry mode. onCreateOptionsMenu uses
     * it to offer the quick-drawing toggle only on the map page while drawing a line.
     */
    fun isLineMode(): Boolean {
        val selection = viewModel.mapView.mapSelection
        return selection.mode == GeometryType.LINE
    }

    /**
     * Key for results of the search dialog.
     */
    lateinit var requestKey: String

    /**
     * Run when component view is created
     *
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The component holder is told about creation only after the base class has run, and
        // onDestroy reverses this in the same order.
        super<BaseActivity>.onCreate(savedInstanceState)
        componentManager().onActivityCreated()
        // restore values
        savedInstanceState
            ?.getString(KEY_REQUEST_KEY)
            ?.let { requestKey = it }

        // setup toolbar appearance
        with(ViewHelper) { setupToolbar(
            R.layout.map_download_selection_activity,
            ResourceUtils.getStringRes(R.string.download_map)
        ) }

        // for processing main content in activity
        loadingSwitcher = LoadingSwitcher(this, R.id.view_switcher_main)
        // The switcher holds the options list as child 0 and the map page as child 1.
        // setDisplayedPage, showChooseState and onCreateOptionsMenu all rely on these indices.
        vsMain = findViewById(R.id.view_switcher_main)
        SwitcherAnimations.setSlideAnimation(vsMain)

        // link handler for extras / buttons in generic dialog
        supportFragmentManager.setFragmentResultListener(
            "getStringDialogResult", this,
            BundleResultHandler(3, MapDownloadSelectionHandler(this, 0))
        )
        // handle actions after location search
        supportFragmentManager.setFragmentResultListener(
            requestKey, this,
            BundleResultHandler(0, MapDownloadSelectionHandler(this, 2))
        )

        // initial download options values
        findViewById<LinearLayout>(R.id.linear_layout_download_options).apply {
            // restore panel with radius selection
            llPanelRadius = findViewById(R.id.linear_layout_panel_radius)
            // field with radius
            editTextRadius = llPanelRadius.findViewById(R.id.edit_text_radius)
            // prepare options list
            val listBuilder = ListBuilder(this@MapDownloadSelectionActivity)
            // Card padding and the icon divider are applied to the builder before it looks up the
            // RecyclerView. The list stays hidden until populateOptions fills it and calls show.
            listBuilder.applyCardPadding()
            listBuilder.useListIconDivider()
            rvOptions = listBuilder.findRecyclerView(R.id.recycler_view_content, this)
            rvOptions.hide(null)
        }
        // panel with buttons to continue to next step
        bottomPanel = findViewById(R.id.panel_buttons)
        // panel with search button
        linearLayoutTopSearch = findViewById<LinearLayout>(R.id.linear_layout_top_container).apply {
            // A white background with alpha 220 of 255 lets the map show faintly through the
            // search bar.
            setBackgroundColor(ColorUtils.withAlpha(Color.WHITE, 220))
        }

        // prepare map overview panel
        val mapFrame = findViewById<FrameLayout>(R.id.frame_layout_map_screen)

        // On the left panel, the center, zoom-out and zoom-in buttons get new icons. This activity
        // is their click and long-click listener, so onClick and onLongClick give them meaning:
        // start the download, remove the last point, or add a point.
        panelBL = MapFabPanel(mapFrame.findViewById<View>(R.id.map_bottom_panel_left)!!).apply {
            configureCenterButton(R.drawable.ic_ok, this@MapDownloadSelectionActivity, this@MapDownloadSelectionActivity)
            configureZoomOutButton(R.drawable.ic_path_remove, this@MapDownloadSelectionActivity, this@MapDownloadSelectionActivity)
            configureZoomInButton(R.drawable.ic_path_add_point_end, this@MapDownloadSelectionActivity, this@MapDownloadSelectionActivity)
        }
        // The right panel's center and zoom buttons are set up, but the whole panel view is then
        // hidden.
        panelBR = MapFabPanel(mapFrame.findViewById<View>(R.id.map_bottom_panel_right)!!).apply {
            updateCenterButtons(true)
            setZoomButtonsVisible(true)
        }.also {
            it.panelView.hide(null)
        }

        // observe current state in model
        viewModel.state.launchWithLifecycle(this, MapDownloadSelectionHandler(this, 3))

        // observe UI values
        viewModel.eventFlow.launchWithLifecycle(this, MapDownloadSelectionHandler(this, 4))
    }

    /**
     * The key goes into the bundle so that, after recreation, onCreate registers the search-result
     * listener under the same key the open search dialog will answer to.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super<BaseActivity>.onSaveInstanceState(outState)
        outState.putString(KEY_REQUEST_KEY, requestKey)
    }

    override fun onDestroy() {
        super<BaseActivity>.onDestroy()
        componentManager().onActivityDestroyed()
    }

    /**
     * Fixed analytics labels for this screen; the last two values are null.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Map download, area selection", "MapDownloadSelectionActivity", null, null)
    }

    /**
     * Update state of buttons in panel left to provide correct functionality.
     */
    fun updateButtonsState(selectionCount: Int) {
        // The remove-point button is enabled only while at least one active point exists. With a
        // count of 0 it is disabled, while the add-point button stays enabled in every case.
        panelBL.zoomOutButton?.isEnabled = selectionCount > 0
        panelBL.zoomInButton?.isEnabled = true
    }

    /**
     * Displayed child button navigation view.
     */
    fun setDisplayedPage(index: Int) {
        // Switching pages also clears the loading indicator, which means every caller ends any
        // loading shown for the previous step.
        vsMain.displayedChild = index
        loadingSwitcher.postLoadingVisibility(false)

        // invalidate options menu to show or hide options
        invalidateOptionsMenu()

        // refresh state of map buttons
        if (index == 1) {
            // Only the map page has the point buttons, so their enabled state is refreshed from
            // the current count of active points when that page is shown.
            updateButtonsState(viewModel.mapView.mapSelection.items.countActivePoints())
        }
    }

    // PREPARE DATA TO DISPLAY

    /**
     * Fill list with available options of selection.
     * @param onlyChoose true to also offer selection by country, track and points.
     */
    fun populateOptions(onlyChoose: Boolean) {
        // Each option row's long id (2, 10, 5, 6, 7, 8, 9) is what ShowOnMapListener receives on a
        // tap. The back handler treats a selectedIndex of 5 as the country list.
        val items = ArrayList<ListItemParams>()

        // introduction
        items += DeviceUtils.textMessage(R.string.select_by_area)

        // select this screen
        val screenItem = ListItemParams(2L).apply {
            title = R.string.select_this_screen
            subtitle = R.string.select_this_screen_desc
            extra = R.drawable.ic_map_download_screen
        }

        // select by area
        items += CameraUtils.addAndCreate(items, screenItem, 10L).apply {
            title = R.string.select_area
            subtitle = R.string.select_area_desc
            extra = R.drawable.ic_map_download_area
        }

        // The country, drawn-path, picked-path and points rows are added only when onlyChoose is
        // true. showChooseState passes the expanded state of the footer's advanced-settings toggle
        // here.
        if (onlyChoose) {
            // select by country
            items += ListItemParams(5L).apply {
                title = R.string.select_by_country
                subtitle = R.string.select_by_country_desc
                extra = R.drawable.ic_map_download_country
            }

            // select by track / point
            items += DeviceUtils.textMessage(R.string.select_by_track)

            items += ListItemParams(6L).apply {
                title = R.string.define_new_path
                subtitle = R.string.define_new_path_desc
                extra = R.drawable.ic_map_download_track_draw
            }

            // pick path
            if (pathPickerLauncher != null) {
                items += ListItemParams(7L).apply {
                    title = AppSettings.instance.getString(R.string.select_by_path)
                    subtitle = R.string.select_by_path_desc
                    extra = R.drawable.ic_map_download_track_select
                }
            }

            // download by points
            if (pointsFolderLauncher != null || pointsAroundLauncher != null) {
                items += DeviceUtils.textMessage(R.string.select_by_points)
            }
            if (pointsFolderLauncher != null) {
                items += ListItemParams(8L).apply {
                    title = R.string.select_by_points_folder
                    subtitle = R.string.select_by_points_folder_desc
                    extra = R.drawable.ic_map_download_points_folder
                }
            }
            if (pointsAroundLauncher != null) {
                items += ListItemParams(9L).apply {
                    title = AppSettings.instance.getString(R.string.select_by_points_around)
                    subtitle = R.string.select_by_points_around_desc
                    extra = R.drawable.ic_map_download_points_around
                }
            }
        }

        // refresh data
        ListBuilder(this, ShowOnMapListener(items, this)).configure(rvOptions)
        // show UI
        rvOptions.show(null)

        // fill header
        (rvOptions.adapter as ListItemAdapter).apply {
            // add header
            addHeader(LinearLayout(this@MapDownloadSelectionActivity).apply {
                // The header starts as GONE and is filled from the current map provider, which may
                // be null.
                val mapProvider = viewModel.mapProvider
                visibility = View.GONE

                // inflate images layout
                View.inflate(context, R.layout.view_panel_big_image_overview, this)
                MapOverviewHeader(this@MapDownloadSelectionActivity, this).apply {
                    setMapData(mapProvider)
                    setDescription(
                        if (mapProvider == null) {
                            ""
                        } else {
                            // The description is the provider's icon, two spaces, and then "name -
                            // variant" unless the name is "Blank". For example, name "Topo" and
                            // variant "Summer" give the icon plus "  Topo - Summer", while a
                            // "Blank" provider gives only the icon and the spaces. Without a
                            // provider the text is empty.
                            val builder = SpannableStringBuilder()
                            builder.appendImage(mapProvider.iconDrawable, DefaultOptions.DEFAULT, 2)
                            builder.append("  ")
                            if (mapProvider.name != "Blank") {
                                builder.append(mapProvider.name).append(" - ").append(mapProvider.variant)
                            }
                            builder
                        }
                    )
                }
            })

            // add footer
            addFooter(LinearLayout(this@MapDownloadSelectionActivity).apply {
                // The footer gets right and bottom padding of component_padding and no left or top
                // padding.
                setPadding(0, 0, ResourceUtils.getDimenPixels(
                    R.dimen.component_padding), ResourceUtils.getDimenPixels(
                    R.dimen.component_padding))
                View.inflate(this@MapDownloadSelectionActivity, R.layout.view_button_advanced_settings, this)
                // The toggle is stored under "MAP_DOWNLOAD_CHOOSE", the same key showChooseState
                // reads, so its expanded state decides which rows populateOptions builds next
                // time.
                AdvancedSettingsToggle(this, "MAP_DOWNLOAD_CHOOSE", MapSelectionCallback(onlyChoose, this@MapDownloadSelectionActivity))
            })
        }
    }

    /**
     * Show screen with available types of download.
     */
    fun showChooseState() {
        // The list is rebuilt on every call, the radius panel and bottom buttons are hidden, and
        // the switcher returns to the options page.
        populateOptions(AdvancedSettingsToggle.isExpanded("MAP_DOWNLOAD_CHOOSE"))
        llPanelRadius.hideWithCallback(null)
        bottomPanel.hideAllButtons()
        setDisplayedPage(0)
    }

    /**
     * Handle clicks on buttons of the map panel.
     */
    override fun onClick(view: View) {
        // The buttons are told apart by identity, checked in order. Views that match none of the
        // three branches are ignored.
        val mapView = viewModel.mapView
        when {
            view == panelBL.zoomOutButton -> {
                mapView.mapSelection.items.run {
                    // Removes the point at index points.size - 1, the last one. updateButtonsState
                    // disables this button when no active points remain.
                    removePoint(points.size - 1, ChangeType.SEGMENT_INVALID, true, true)
                }
            }

            view == panelBL.zoomInButton -> {
                // The new point is appended at the camera's current location, so it lands at the
                // map's center.
                mapView.mapSelection.addPointAtEnd(mapView.cameraState.location)
            }

            panelBL.isCenterFab(view) -> {
                // The whole current selection is converted into a geometry and handed to the view
                // model to download.
                viewModel.startDownload(app.draw2.SelectionGeometry.of(viewModel.mapView.mapSelection, true))
            }
        }
    }

    /**
     * Long click
     */
    override fun onLongClick(view: View): Boolean {
        // Long-pressing the remove button asks for confirmation before acting through
        // MapDownloadActionListener kind 3, and long-pressing the add button opens the location
        // search. Returning true consumes every long click, including ones on other views.
        when (view) {
            panelBL.zoomOutButton -> {
                DialogBuilder(this, DialogType.DELETE, null).apply {
                    setMessageItemName(ResourceUtils.getStringRes(R.string.track))
                    positiveListener = MapDownloadActionListener(this@MapDownloadSelectionActivity, 3)
                }.postPositiveAction()
            }

            panelBL.zoomInButton -> {
                // The dialog answers with requestKey, which onCreate registered with a
                // BundleResultHandler, so results arrive even after recreation.
                showSearchDialog(this, requestKey)
            }
        }
        return true
    }

    /**
     * Standard options menu for action bar.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The quick-drawing item is added only on the map page in line mode. Its checked state is
        // read from the tap-to-add preference that onOptionsItemSelected writes.
        if (vsMain.displayedChild == 1) {
            if (isLineMode()) {
                val quickDrawing = viewModel.mapView.mapSelection.settings.getTapToAddPref().currentValue
                with(ViewHelper) { menu.addMenuItemWithIcon(this@MapDownloadSelectionActivity, 101, R.string.quick_drawing, R.drawable.ic_quick_add) }
                    .setCheckable(true)
                    .setChecked(quickDrawing)
            }
        }
        // The manual entry is added on both pages, before the base class adds its own items.
        ManualLinks.addManualToMenu(LocusUtils.getDataStore().manualLinks, this, menu, 6)
        return super<BaseActivity>.onCreateOptionsMenu(menu)
    }

    /**
     * Run when some option menu item is selected.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Item 101 is the quick-drawing toggle created in onCreateOptionsMenu. 1366 is handled as
        // the manual entry, and other ids go to the base class.
        return when (item.itemId) {
            // manual
            1366 -> {
                LocusUtils.getDataStore().manualLinks.openManualFor(this, 6)
                true
            }
            // quick drawing
            101 -> {
                // The checked state is flipped by hand because checkable menu items do not toggle
                // themselves. The new value is saved to the selection's tap-to-add preference.
                item.isChecked = !item.isChecked
                viewModel.mapView.mapSelection.settings.getTapToAddPref().setValueWithDefaults(item.isChecked)
                true
            }

            else -> super<BaseActivity>.onOptionsItemSelected(item)
        }
    }

    /**
     * Run when activity encounters back pressed.
     */
    override fun handleBackPress2(source: BackPressSource): Boolean {
        // Back steps through the states of the view model. A running download is cancelled first,
        // then the country list reloads, and then any state other than RetryState clears the
        // selection. Only from RetryState does the press reach the base class and leave the
        // screen.
        with(viewModel) {
            // get current state
            val state = this.state

            // One-time map items are removed on every back press, even when the press is then
            // passed to the base class.
            MapItemCache.removeOneTimeItems()
            // The job is cancelled and cleared first. After that, a busy model is reset, and an
            // idle one reloads its initial data.
            if (downloadJob != null) {
                downloadJob?.cancel(null)
                downloadJob = null
                if (busy) {
                    reset()
                } else {
                    loadInitialData()
                }
            } else if (state.value is MapState && selectedIndex == 5) {
                // country selection
                updateLocations()
            } else if (state.value !is RetryState) {
                // The map selection is cleared before the model resets, so no points carry over
                // into the next selection.
                MapSelection.reset(mapView.mapSelection)
                reset()
            } else {
                return super<BaseActivity>.handleBackPress2(source)
            }
        }
        return true
    }

    /**
     * A row of the country list was tapped (MapDownloadSelectionHandler, kind 3): the list's
     * scroll position is kept for its next showing (the handler restores KEY_MD_LIST_SCROLL__item
     * and __offset from the same store), and a country row shows that country's area. Region
     * header rows carry no country and do nothing.
     */
    fun chooseCountry(item: ListItemParams) {
        // Rows whose payload is not a Country, such as region headers, return here before the
        // scroll position is stored.
        val country = item.payload as? com.dradenia.android.library.atlas.domain.model.Country ?: return
        (rvOptions.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.let { lm ->
            val position = lm.findFirstVisibleItemPosition()
            // top is the pixel offset of the first visible row and may be negative when that row
            // is partly scrolled off. It falls back to 0 when the row has no view.
            val offset = lm.findViewByPosition(position)?.top ?: 0
            app.locus.background.PaidStorage.sec.putPref(position, "KEY_MD_LIST_SCROLL__item")
            app.locus.background.PaidStorage.sec.putPref(offset, "KEY_MD_LIST_SCROLL__offset")
        }
        with(viewModel) { country.convertToGeoData2() }
    }

    // CLASS VARIABLES

    lateinit var loadingSwitcher: LoadingSwitcher
    /**
     * Set in onCreate; child 0 is the options list and child 1 is the map page.
     */
    lateinit var vsMain: ViewSwitcher

    /**
     * Linear layout for setting download radius.
     */
    lateinit var llPanelRadius: LinearLayout
    /**
     * Edit text for inserting desired radius.
     */
    lateinit var editTextRadius: EditText
    /**
     * List with download options.
     */
    lateinit var rvOptions: RecyclerView

    /**
     * Panel with buttons to continue to next step.
     */
    lateinit var bottomPanel: PanelButtons

    /**
     * Top container panel.
     */
    lateinit var linearLayoutTopSearch: LinearLayout
    /**
     * Left map panel whose repurposed buttons drive selection editing and the start of the
     * download.
     */
    lateinit var panelBL: MapFabPanel
    /**
     * Right map panel, configured and then hidden in onCreate.
     */
    lateinit var panelBR: MapFabPanel

    /**
     * Volatile together with the lock gives double-checked creation in componentManager. A thread
     * that skips the synchronized block still sees the fully built holder.
     */
    @Volatile
    var activityComponentManager: ComponentProviderHolder? = null

    val lock = Any()

    /**
     * The holder is created lazily, at most once. The null check is repeated inside the lock so
     * two threads cannot each create a holder.
     */
    fun componentManager(): ComponentProviderHolder {
        if (activityComponentManager == null) {
            synchronized(lock) {
                if (activityComponentManager == null) {
                    activityComponentManager = ComponentProviderHolder(this)
                }
            }
        }
        return activityComponentManager!!
    }

    /**
     * Delegates to the holder, which componentManager creates on first use.
     */
    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * Wraps the default factory with Hilt's activity factory, so the viewModels() delegate below
     * obtains MapDownloadViewModel through it.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }

    /**
     * Created on first access, which happens in onCreate after the injector listener added in init
     * has run.
     */
    val viewModel: MapDownloadViewModel by viewModels()
    val pointsFolderLauncher: ActivityResultLauncher<*>
    val pointsAroundLauncher: ActivityResultLauncher<*>
    val pathPickerLauncher: ActivityResultLauncher<*>

    companion object {
        @JvmField
        val INITIAL_FLAG = 0

        /**
         * Key to save request key in [onSaveInstanceState] method.
         */
        private const val KEY_REQUEST_KEY = "key_request_key"
    }

    /** Set by [ActivityInjector] once it has injected this activity, so it injects only once. */
    @JvmField
    var injected = false

    /**
     * Work here runs at construction, before onCreate. The injector is attached through the
     * context-available listener, and result launchers must be registered before the activity
     * starts, as AndroidX requires.
     */
    init {
        addOnContextAvailableListener(ActivityInjector(this, 23))
        // A fresh key is made for each instance, and onCreate replaces it with the saved one when
        // the activity is recreated.
        requestKey = CameraUtils.randomUuid()

        val app = AppContextHolder.app as AppBase
        // Both points pickers use PickerContract(15) and differ only in their listener kind, 0 or
        // 1. The path picker uses PickerContract(17) with kind 2.
        pointsFolderLauncher = registerForActivityResult(PickerContract(15), MapDownloadActionListener(this, 0))
        val app2 = AppContextHolder.app as AppBase
        pointsAroundLauncher = registerForActivityResult(PickerContract(15), MapDownloadActionListener(this, 1))
        val app3 = AppContextHolder.app as AppBase

        pathPickerLauncher = registerForActivityResult(PickerContract(17), MapDownloadActionListener(this, 2))
    }
}
