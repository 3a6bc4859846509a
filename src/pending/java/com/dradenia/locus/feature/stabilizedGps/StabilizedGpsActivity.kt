/*
 * Shows the progress of GPS position averaging: a canvas with the collected locations, the
 * averaged coordinates as text, and items for count, altitude and accuracy. onCreate picks the
 * coordinate system and builds the layout, wiring the share, confirm, cancel and clear buttons. It
 * then obtains StabilizedGpsModel from a ViewModelProvider and attaches an observer to its state.
 * The current state is applied once directly through applyState. That method switches on the state
 * type to fill or reset the views and to enable or disable share, confirm and clear. An options
 * menu item starts a separate feature.
 */
package com.dradenia.locus.feature.stabilizedGps

import actions.SimpleAction
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import averaging.AveragedLocation
import averaging.StabilizedGpsAction
import averaging.StabilizedGpsModel
import app.activity2.BaseActivity
import callbacks.CloseAction
import clicks.ClickAction
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView
import coosystems.CooSystemSettings
import crs.CooSystem
import crs.CrsDatabase
import crs.CrsRegistry
import crsdb.CrsRecord
import dashboard.DashboardItemUtils
import dashboard.ItemAction
import app.views.ViewUtils as ViewAnimationUtils
import features.FeatureManager
import fonts.FontCache
import formatting.ValueFormatter
import helpers.DrawableTintUtils
import launch.LaunchSource
import weltatra.android.locus.R
import observers.ObserverAdapter
import app.storeitems.LoadingSwitcher
import screen.ScreenLayoutBuilder
import states.UiState
import states.UiStateEmpty
import states.UiStateError
import states.UiStateLoading
import states.UiStateSuccess
import app.ui4.AnalyticsParams as ScreenInfo
import ui.TextViewUtils
import weltatra.android.locus.core.utils.DisplayUtils as DensityUtils
import app.context.ResourceUtils
import utils.UiViewUtils
import values.DashboardValues

/**
 * Activity for displaying information about stabilized/averaging GPS.
 */
class StabilizedGpsActivity : BaseActivity() {

    companion object {
        /**
         * Group ID passed to menu.add for the satellites item.
         */
        const val ZERO = 0
    }

    override fun getState(): ScreenInfo {
        return ScreenInfo("Stabilized GPS", "StabilizedGpsActivity", null)
    }

    /**
     * Reference to model object with state of averaging.
     */
    lateinit var model: StabilizedGpsModel

    /**
     * Coordinates system used for text view.
     */
    lateinit var cooSystem: CooSystem

    /**
     * Custom [LoadingSwitcher] used around whole layout.
     */
    lateinit var loadingSwitcher: LoadingSwitcher

    /**
     * Reference to averaging canvas object.
     */
    lateinit var avgCanvas: StabilizedGpsCanvas

    /**
     * Text view with summary data.
     */
    lateinit var tvResult: TextView

    /**
     * Image button for "share" feature.
     */
    lateinit var btnShare: ImageButton

    /**
     * Divider of location count.
     */
    lateinit var divCounter: DashboardItemBasicView

    /**
     * Divider of current altitude.
     */
    lateinit var divAltitude: DashboardItemBasicView

    /**
     * Divider of current horizontal accuracy.
     */
    lateinit var divAccuracyHor: DashboardItemBasicView

    /**
     * Divider of current vertical accuracy.
     */
    lateinit var divAccuracyVer: DashboardItemBasicView

    /**
     * Panel buttons view.
     */
    lateinit var panelButtons: PanelButtons

    /**
     * Format class used for formatting numbers.
     */
    val uf = ValueFormatter().apply {
        // Uses the same units as the app-wide formatter but is set to 2 decimals. applyState
        // passes it to both accuracy items.
        units = (UiViewUtils.getFormatter().units)
        decimals = 2
    }

    /**
     * [Menu] id used for start "GPS satellites" activity.
     */
    val satellitesMenuId = 1001

    /**
     * Order matters here: cooSystem and every lateinit view must be assigned before applyState
     * runs at the end. applyState writes to those views, and its success branch formats with
     * cooSystem.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // do not close screen
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // load values about COO system
        cooSystem = CooSystemSettings.getCurrent()
        // A missing extra (-1) or any value of 0 or lower becomes null and keeps the system from
        // CooSystemSettings. A positive value, for example 4326, is looked up in the CRS database,
        // registered and used instead.
        intent.getIntExtra("cooEpsg", -1)
            .let {
                if (it > 0) {
                    it
                } else {
                    null
                }
            }
            ?.let {
                // Throws IllegalArgumentException when the database has no record for the code. A
                // positive but unknown code therefore ends onCreate rather than falling back to
                // the current system.
                val record = DrawableTintUtils.query(
                    CrsDatabase.getInstance().getStorage().database,
                    true, false, ItemAction(it, 9)) as CrsRecord?
                    ?: throw IllegalArgumentException("CRS $it not found in db")
                // The record is registered by name and definition before getSystem is asked for
                // the code. A null result skips the next let, so cooSystem keeps its earlier
                // value.
                CrsRegistry.register(record.name, record.definition, "", "")
                CrsRegistry.getSystem(it)
            }
            ?.let {
                cooSystem = it
            }

        // initialize custom action bar
        val el = ScreenLayoutBuilder(this, SimpleAction(25))
            .build(R.layout.stabilized_gps_activity)
        FontCache.setTitle(el, this, R.string.fga_name)

        // initialize loading switcher
        loadingSwitcher = el.loadingSwitcher as LoadingSwitcher

        // initialize custom displaying of GPS averaging data
        avgCanvas = el.findView(R.id.gps_averaging_canvas) as StabilizedGpsCanvas

        // initialize values view
        tvResult = el.findView(R.id.text_view_values) as TextView

        // initialize share button
        btnShare = (el.findView(R.id.image_button_share) as ImageButton).apply {
            setOnClickListener(ClickAction(this@StabilizedGpsActivity, 3))
            // The share button is shown or hidden according to the fsg_param_share_button boolean
            // resource.
            ViewAnimationUtils.setVisibleOrHidden(
                this,
                ResourceUtils.getBooleanRes(R.bool.fsg_param_share_button, true),
                null
            )
        }

        // initialize dividers
        divCounter = (el.findView(R.id.div_num_of_locs) as DashboardItemBasicView).apply {
            // Unlike the other three items, the counter uses a literal id, passed both as the item
            // id and inside its ItemAction.
            DashboardItemUtils.setup(this, 1215, ItemAction(1215, 0))
        }
        divAltitude = (el.findView(R.id.div_altitude) as DashboardItemBasicView).apply {
            val id = DashboardValues.ALTITUDE.id
            DashboardItemUtils.setup(this, id, ItemAction(id, 0))
        }
        divAccuracyHor = (el.findView(R.id.div_accuracy_hor) as DashboardItemBasicView).apply {
            val id = DashboardValues.ACCURACY_HOR.id
            DashboardItemUtils.setup(this, id, ItemAction(id, 0))
        }
        divAccuracyVer = (el.findView(R.id.div_accuracy_ver) as DashboardItemBasicView).apply {
            val id = DashboardValues.ACCURACY_VER.id
            DashboardItemUtils.setup(this, id, ItemAction(id, 0))
        }

        // set panel controller
        panelButtons = (el.panelButtons as PanelButtons).apply {
            // Buttons -1 and -3 are later enabled or disabled by applyState. Button -2 keeps the
            // state set here.
            setStyles(styleButtons = 2, styleLayout = 2)
            setCloseAfter(CloseAction(this@StabilizedGpsActivity, 3))

            setButton(-1, R.string.confirm, StabilizedGpsAction(this@StabilizedGpsActivity, 0))
            setButton(-2, R.string.cancel, SimpleAction(26))
            setButton(-3, R.string.clear, StabilizedGpsAction(this@StabilizedGpsActivity, 1))
        }

        // initialize model and observe values
        model = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        )[StabilizedGpsModel::class.java].apply {
            state.observe(this@StabilizedGpsActivity,
                ObserverAdapter(15, StabilizedGpsAction(this@StabilizedGpsActivity, 2)))
        }
        // Applies the current state once right away, so the views match the model before the
        // observer delivers anything. This expects the model to already hold a non-null state.
        applyState(model.state.value as UiState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Group ZERO and order 1. The item always stays in the overflow menu, never in the action
        // bar.
        menu.add(ZERO, satellitesMenuId, 1, R.string.satellites)
            .setIcon(R.drawable.ic_gps_on)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            satellitesMenuId -> {
                // If FeatureManager returns no feature, nothing starts, but the item is still
                // reported as handled.
                FeatureManager
                    .getFeature(10023L)
                    ?.let {
                        it.start(this, null, LaunchSource.GPS_AVERAGING)
                    }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Apply information about current state to visual components.
     */
    private fun applyState(state: UiState) {
        // Empty disables share, confirm and clear and leaves the canvas and texts as they were.
        // Error still draws the fix and locations on the canvas but resets the text to "---" and
        // every item to "-". Success fills all views and enables the buttons. Loading only passes
        // state.loading to the loading switcher. Error and Success both end by hiding the loading
        // view.
        when (state) {
            is UiStateEmpty -> {
                // turn off listeners
                btnShare.isEnabled = false
                panelButtons.setButtonEnabled(-1, false)
                panelButtons.setButtonEnabled(-3, false)
            }
            is UiStateError -> with(state.data as AveragedLocation) {
                // set and invalidate canvas
                avgCanvas.apply {
                    this.fix = this@with
                    // Builds a fresh array from model.locations on each update, so the canvas
                    // draws the list as it stood for this state.
                    locations = model.locations.toTypedArray()
                    invalidate()
                }

                // reset text
                tvResult.text = "---"

                // reset dividers
                divCounter.setValues(0.0, "-", "-", "")
                divAltitude.setValues(0.0, "-", "-", "")
                divAccuracyHor.setValues(0.0, "-", "-", "")
                divAccuracyVer.setValues(0.0, "-", "-", "")

                // turn off listeners
                btnShare.isEnabled = false
                panelButtons.setButtonEnabled(-1, false)
                panelButtons.setButtonEnabled(-3, false)

                // turn off loading
                loadingSwitcher.postLoadingVisibility(false)
            }
            is UiStateSuccess -> with(state.data as AveragedLocation) {
                // set and invalidate canvas
                avgCanvas.apply {
                    this.fix = this@with
                    locations = model.locations.toTypedArray()
                    invalidate()
                }

                // prepare coordinates string
                val sb = StringBuilder()
                // The last argument is true only when the screen is wider than tall. For example,
                // 1920 by 1080 gives true, while 1080 by 1920 or a square screen gives false.
                cooSystem.format(
                        sb,
                        location.latitude,
                        location.longitude,
                        (DensityUtils.screenWidth
                                > DensityUtils.screenHeight))
                val text = sb.toString()

                // set final string
                TextViewUtils.textColored(tvResult, text)

                // refresh dividers
                DashboardItemUtils.setCount(divCounter, counter, "$counter")
                DashboardItemUtils.setAltitude(divAltitude, location.altitude)
                DashboardItemUtils.setAccuracy(divAccuracyHor, uf, accuracyHor)
                DashboardItemUtils.setAccuracy(divAccuracyVer, uf, accuracyVer)

                // turn on listeners
                btnShare.isEnabled = true
                // Confirm and clear become usable only once a successful averaged location exists.
                panelButtons.setButtonEnabled(-1, true)
                panelButtons.setButtonEnabled(-3, true)

                // turn off loading
                loadingSwitcher.postLoadingVisibility(false)
            }
            is UiStateLoading -> {
                // loading locks
                loadingSwitcher.showLoading(state.loading)
            }
        }
    }
}
