/*
 * Runs a location averaging screen. onCreate picks a coordinate format, binds the layout's views,
 * dashboard items and bottom buttons, then gets a StabilizedGpsModel and starts collecting its
 * notifier for the activity's lifecycle. renderState maps each notifier state onto the views. Idle
 * disables share, confirm and clear. Loading passes the partial summary and the model's locations
 * to the canvas and shows placeholders. Success formats the averaged position and fills the
 * dashboards, and error hands the message to the loading switcher. onCreate sets every lateinit
 * view before its own first renderState call, which renders the notifier's current value at once.
 */
package com.dradenia.android.library.stabilizedGps

import app.directions.ActionInvoker
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.dispatch14.ActionDispatcher
import averaging.ActivityAction
import app.dispatch14.ActivityResultHandler
import app.dispatch14.ClusterSummary
import app.dispatch14.StabilizedGpsModel
import app.activity2.BaseActivity
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.locus.ui.CoordinateFormat
import app.locus.ui.CoordinateFormats
import app.context.DisplayUtils
import app.context.FormatUtils
import app.context.ResourceUtils
import app.crs.CrsRegistry
import app.dashboard5.DashboardBinder
import app.form.CoroutineLaunchers
import app.ads.setupTopAppBar
import app.locus.intents.IntentApiHelper
import app.filemanager2.ActionClickListener
import locus.api.objects.extra.Location
import weltatra.android.locus.R
import app.coordprefs.CoordPrefs as CoordinatePrefs
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper
import ui.units.UnitDistance
import app.dashboard3.DashboardItems

class StabilizedGpsActivity: BaseActivity() {

    /**
     * Obtained through ViewModelProvider, so it outlives configuration changes of this activity;
     * renderState reads both its state and its locations list.
     */
    lateinit var model: StabilizedGpsModel

    /**
     * Currently active coordinate format.
     */
    lateinit var cooSystem: CoordinateFormat

    /**
     * Switcher between loading and result content.
     */
    lateinit var loadingSwitcher: LoadingSwitcher

    /**
     * Simple view used for location averaging.
     */
    lateinit var avgCanvas: StabilizedGpsCanvas

    /**
     * Main result box.
     */
    lateinit var tvResult: TextView

    /**
     * Share button.
     */
    lateinit var btnShare: ImageButton

    /**
     * Dashboard item used for displaying number of locations count.
     */
    lateinit var divCounter: DashboardItemBasicView

    /**
     * Dashboard item used for displaying average altitude value.
     */
    lateinit var divAltitude: DashboardItemBasicView

    /**
     * Dashboard item used for displaying avg. horizontal accuracy.
     */
    lateinit var divAccuracyHor: DashboardItemBasicView

    /**
     * Dashboard item used for displaying avg. vertical accuracy.
     */
    lateinit var divAccuracyVer: DashboardItemBasicView

    /**
     * Bottom panel with buttons.
     */
    lateinit var panelButtons: PanelButtons

    /**
     * Shows distances with two decimals in the length unit scale read once when the activity is
     * constructed; used for both accuracy dashboards.
     */
    private val unitDistance = UnitDistance().apply {
        scale = FormatUtils.lengthUnits.scale
        digits = 2
    }

    /**
     * Request code of the satellites action in the top bar.
     */
    private val requCodeSats = 1001

    /**
     * Reports the screen and class names as analytics parameters and leaves the other two values
     * null.
     */
    override fun getState(): AnalyticsParams
        = AnalyticsParams(
                "Stabilized GPS",
                "StabilizedGpsActivity",
                null,
                null)

    /**
     * Main onCreate method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // prevent android to lock screen during work of this
        // activity if window is opened
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // assign coordinate system, fallback to default format
        cooSystem = CoordinateFormats.getFormat(CoordinatePrefs.coordinateFormat().getValue())
                ?: CoordinateFormats.getFormat(501)!!
        // An EPSG code from the intent overrides the preferred format. Values of zero or below are
        // ignored, including the -1 default used when the extra is missing. An id unknown to
        // CrsRegistry makes require throw IllegalArgumentException. An id that still yields no
        // format after loading keeps the format chosen above.
        intent.getIntExtra("coordinates_system_epsg", -1).takeIf { it > 0 }?.let { id ->
            // crs value has to exist within app's database
            require(CrsRegistry.getCrsMetadata(id) != null) { "CRS $id not found in db" }
            // load it into memory
            CoordinateFormats.ensureFormatLoaded(id)
            // at last try to find this format
            cooSystem = CoordinateFormats.getFormat(id) ?: cooSystem
        }

        // setup view
        val containerViews = ContainerBuilder(this, ActionDispatcher(0))
                .build(R.layout.stabilized_gps_activity)
        // The top bar is set up with the screen title before the satellites item is added to it.
        setupTopAppBar(containerViews, this, R.string.fga_name)
        (containerViews.topAppBar as TopAppBarView?)?.apply {
            // Skipped when the container has no top bar, since the nullable cast then gives null;
            // requCodeSats identifies the added item.
            addItem(requCodeSats, R.string.satellites, R.drawable.ic_gps_on, 0,
                onClick = ActivityAction(this@StabilizedGpsActivity, 1))
        }
        // These casts throw ClassCastException if the layout holds views of other types under
        // these ids.
        loadingSwitcher = containerViews.loadingSwitcher as LoadingSwitcher
        avgCanvas = containerViews.findView(R.id.gps_averaging_canvas) as StabilizedGpsCanvas
        tvResult = containerViews.findView(R.id.text_view_values) as TextView
        btnShare = (containerViews.findView(R.id.image_button_share) as ImageButton).also { ib ->
            ib.setOnClickListener(ActionClickListener(this, 9))
            // Share visibility follows the fsg_param_share_button boolean resource, with true
            // passed as the default.
            IntentApiHelper.setVisibleAnimated(
                ib,
                ResourceUtils.getBooleanRes(R.bool.fsg_param_share_button, true),
                null
            )
        }

        // init data boxes
        divCounter = (containerViews.findView(R.id.div_num_of_locs) as DashboardItemBasicView).apply {
            // The four data boxes are bound the same way, differing only in the dashboard item id
            // they pass to DashboardBinder and ActionInvoker.
            val itemId = DashboardItems.pointsCount.id
            DashboardBinder.createItem(this, itemId, ActionInvoker(itemId, 22))
        }
        divAltitude = (containerViews.findView(R.id.div_altitude) as DashboardItemBasicView).apply {
            val itemId = DashboardItems.altitude.id
            DashboardBinder.createItem(this, itemId, ActionInvoker(itemId, 22))
        }
        divAccuracyHor = (containerViews.findView(R.id.div_accuracy_hor) as DashboardItemBasicView).apply {
            val itemId = DashboardItems.horizontalAccuracy.id
            DashboardBinder.createItem(this, itemId, ActionInvoker(itemId, 22))
        }
        divAccuracyVer = (containerViews.findView(R.id.div_accuracy_ver) as DashboardItemBasicView).apply {
            val itemId = DashboardItems.verticalAccuracy.id
            DashboardBinder.createItem(this, itemId, ActionInvoker(itemId, 22))
        }

        // setup bottom buttons
        panelButtons = containerViews.panelButtons as PanelButtons
        panelButtons.setStyles(negativeStyle = 2, neutralStyle = 2)
        panelButtons.closeAfter = ActivityAction(this, 0)
        // Confirm and clear are enabled only by the success branch of renderState, so they stay
        // off until an averaged result exists.
        panelButtons.setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, ActivityResultHandler(this, 0))
        panelButtons.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel, ActionDispatcher(1))
        panelButtons.setButton(DialogInterface.BUTTON_NEUTRAL, R.string.clear, ActivityResultHandler(this, 1))

        // setup model
        model = ViewModelProvider(this)[StabilizedGpsModel::class.java].apply {
            // Collection of notifier is tied to this activity's lifecycle. Each emitted state goes
            // to an ActivityResultHandler created with this activity and code 2.
            CoroutineLaunchers.launchWithLifecycle(notifier, this@StabilizedGpsActivity,
                ActivityResultHandler(this@StabilizedGpsActivity, 2))
        }
        // Renders the current value immediately, so the views match the model before any emission
        // is collected, for example when a retained model already holds a result.
        renderState(model.notifier.value)
    }

    /**
     * Render given state.
     */
    fun renderState(uiState: FileItem) = when (uiState) {
        // RENDER IDLE STATE
        is IdleState -> {
            // With no averaging data yet, the actions that need a result are turned off; the
            // canvas and texts keep whatever they showed.
            btnShare.isEnabled = false
            panelButtons.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false)
            panelButtons.setButtonEnabled(DialogInterface.BUTTON_NEUTRAL, false)
        }

        // RENDERING LOADING STATE
        is ResourceLoading -> {
            // init views
            val r = uiState.item as ClusterSummary?
            val l = model.locations.toTypedArray<Location>()

            // The item may be null before the first summary arrives, in which case the canvas
            // draws its searching label. toTypedArray copies the locations, so the canvas gets a
            // snapshot of them.
            avgCanvas.result = r
            avgCanvas.locations = l
            avgCanvas.invalidate()

            // label
            tvResult.text = "---"

            // dashboards
            divCounter.setValues(0.0, "-", "-", "")
            divAltitude.setValues(0.0, "-", "-", "")
            divAccuracyHor.setValues(0.0, "-", "-", "")
            divAccuracyVer.setValues(0.0, "-", "-", "")

            // buttons
            btnShare.isEnabled = false
            panelButtons.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false)
            panelButtons.setButtonEnabled(DialogInterface.BUTTON_NEUTRAL, false)

            // Called with false as in the success state, so loading differs from success only by
            // placeholders and disabled buttons.
            loadingSwitcher.postLoadingVisibility(false)
        }

        // RENDERING DONE STATE
        is ResourceSuccess -> {
            // main averaging results
            val r = uiState.item as ClusterSummary
            // The summary is cast as non-null here, unlike in the loading branch, so a success
            // state carrying null throws.
            val l = model.locations.toTypedArray<Location>()

            avgCanvas.result = r
            avgCanvas.locations = l
            avgCanvas.invalidate()

            // main label
            val landscape = DisplayUtils.screenWidth > DisplayUtils.screenHeight
            // landscape is true when the screen is wider than tall, for example 1920 by 1080. The
            // format call gets it along with E0 and Z of the averaged location.
            val finalLocation = r.location
            val finalLocationFormatted = cooSystem.format(
                    finalLocation.E0,
                    finalLocation.Z,
                    landscape
            )
            ViewHelper.setFormattedText(tvResult, finalLocationFormatted)

            // dashboards
            DashboardBinder.bindText(divCounter, r.count.toDouble(), r.count.toString())
            // Altitude comes from r.location.d(), while both accuracies go through unitDistance
            // and so show two decimals.
            DashboardBinder.bindDoubleValue(divAltitude, r.location.d())
            DashboardBinder.bindValue(divAccuracyHor, unitDistance, r.accuracyHor, true)
            DashboardBinder.bindValue(divAccuracyVer, unitDistance, r.accuracyVer, true)

            // buttons
            btnShare.isEnabled = true
            panelButtons.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true)
            panelButtons.setButtonEnabled(DialogInterface.BUTTON_NEUTRAL, true)

            // loading
            loadingSwitcher.postLoadingVisibility(false)
            // Ends this branch in Unit, so its value does not depend on the last binder or
            // switcher call in the expression-bodied renderState.
            Unit
        }

        // RENDER ERROR STATE
        is ResourceError -> loadingSwitcher.showResult(uiState.info)
    }
}
