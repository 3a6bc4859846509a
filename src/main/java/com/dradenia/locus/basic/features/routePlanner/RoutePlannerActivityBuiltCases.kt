package com.dradenia.locus.basic.features.routePlanner

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.map.util.GeoHelper
import com.dradenia.locus.utils.FormatUtils
import routeplanner.EmptyLocation
import app.geocaching2.GeocachingUtils
import app.routeplanner.ui.RouteMode
import app.routeplanner.ui.SetupDirectionsProfileFragment
import routeplanner.RouteComputeFailed
import app.toast.Toaster
import app.toast.ToastDuration
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import routeplanner.SelectionPointItem
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.locus.background.PaidStorage
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditActivity
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditHelper
import activities.InjectedActivity
import app.actions5.ActionSource
import app.actions7.ActionRegistry2
import app.draw2.ChangeType
import app.locus.intents.IntentApiHelper
import app.ui4.AnalyticsParams
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.MapScreenView
import com.dradenia.locus.maps.MapViewFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import fab.FabPanel
import locus.api.objects.geoData.Track
import locus.api.objects.geoData.Point
import app.tracks.StartGuideAction
import globalservice.worker.WorkerRegistry
import navigation.NavigationType
import routeplanner.MapSelectionHandler
import routeplanner.RoutePlannerViewModel
import routeplanner.ViewEventHandler
import selectionPoint.SelectionPointListener
import weltatra.android.locus.R

/**
 * The route planner screen of this version: it hosts this version's planner pieces
 * ([RoutePlannerViewModel], the map taps through [MapSelectionHandler] kind 0, the sheet callback
 * [ViewEventHandler] kind 0, the trip generator's result) with the members that they call on it.
 *
 * It is a [SelectionPointListener], as the first-commit class is: the selection sheet
 * (app.point.SelectionItemFragment) shows a route segment's panel only in such a host, and fails
 * with code 13 otherwise.
 *
 * The first commit's RoutePlannerActivity.kt (now RoutePlannerActivityUnbuiltCases, out of the
 * build) is another version's screen, written against another view model; the lines of it that fit
 * this version are kept here.
 */
class RoutePlannerActivity : InjectedActivity(1), SelectionPointListener {

    /**
     * Main coordinator layout of the screen.
     */
    lateinit var cooLayout: CoordinatorLayout

    /**
     * Fragment with the map.
     */
    lateinit var mapFragment: MapViewFragment

    lateinit var fabPanelBL: FabPanel

    lateinit var fabProfileEdit: FloatingActionButton

    lateinit var fabPanelBR: FabPanel

    /**
     * [FloatingActionButton] with active map content
     */
    lateinit var fabMapContent: FloatingActionButton

    /**
     * View model of this activity (Kotlin callers read it as `viewModel`, Java and Kotlin callers
     * also through [getViewModel]).
     */
    @get:JvmName("getViewModelLazy")
    val viewModel: RoutePlannerViewModel by viewModels()

    /**
     * Get the [RoutePlannerViewModel] related to this activity.
     */
    fun getViewModel(): RoutePlannerViewModel {
        return viewModel
    }

    /**
     * [MapScreenView] for current interface (the map fragment creates it when it starts).
     */
    val mapScreenView: MapScreenView
        get() = requireNotNull(mapFragment.getMapView())

    override fun getState(): AnalyticsParams {
        val extras = intent.extras
        val configData = when {
            // The first matching source wins: a track in the intent, then planV2, then planToPt.
            extras?.containsKey("track") == true || extras?.containsKey("track_id") == true -> "LOAD_TRACK"
            extras?.get("planV2") != null -> "LOAD_PLAN_V2"
            extras?.get("planToPt") != null -> "PLAN_TO_PT"
            else -> null
        }
        return AnalyticsParams("Route planner", "RoutePlannerActivity", configData, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // set layout
        setContentView(R.layout.route_planner_activity)

        // reference to main views
        cooLayout = findViewById(R.id.coordinator_layout_main)

        // init buttons
        fabProfileEdit = findViewById<FloatingActionButton>(R.id.floating_action_button_profile_edit).also {
            // the routing profile chooser: the compute type chosen there (the view model takes it
            // from its event) computes the plan's segments, the straight line ("draw manually")
            // among them
            it.contentDescription = getString(R.string.customize_profile)
            it.setOnClickListener {
                GeocachingUtils.showDialogForClass(SetupDirectionsProfileFragment().apply {
                    arguments = Bundle().apply {
                        putInt("mode", RouteMode.ROUTE_PLANNER_CHOOSE_PROFILE.ordinal)
                        putInt("computeType", getViewModel().computeTypeFlow.value.id)
                        putBoolean("allowNoCompute", true)
                    }
                }, this)
            }
        }
        fabMapContent = findViewById<FloatingActionButton>(R.id.floating_action_button_map_content).also {
            // The map content action of the planner (the same action and source as the planner's
            // click listener uses).
            it.setOnClickListener { view ->
                ActionRegistry2.executeActionWithDefaults(
                    10309L, this, view, ActionSource.ROUTE_PLANNER, null, 16)
            }
            // Long click is consumed with no action.
            it.setOnLongClickListener { true }
            IntentApiHelper.setVisibleAnimated(it, true, null)
        }

        // init map fragment
        val container = findViewById<ViewGroup>(R.id.map_view_fragment)
        val fragment = supportFragmentManager.findFragmentById(container.id) as? MapViewFragment
            ?: MapViewFragment().also {
                supportFragmentManager
                    .beginTransaction()
                    .replace(container.id, it, null)
                    .commitNow()
            }
        mapFragment = fragment
        // the planner's pieces move this map's camera and edit its selection through the view model
        viewModel.locationState = fragment.getMapContent()
        // map taps go to the planner's selection handling
        fragment.setTouchListener(MapSelectionHandler(this, 0))
        // a point to navigate to (the navigate_to task, RoutePlannerLauncher2.planToPointBundle),
        // from the GPS location (the start waits for a fix)
        intent.getByteArrayExtra("planToPt")?.let {
            viewModel.setPointManual(0)
            viewModel.loadInitialPlanTo2(Point().apply { read(it) })
        }

        // init bottom left panel
        fabPanelBL = FabPanel(requireNotNull<View>(findViewById(R.id.map_bottom_panel_left))).apply {
            initMainButton(R.drawable.ic_directions, { onMainButtonClick() }, null)
            initSecondButton(R.drawable.ic_point_remove, { removeLastPoint() }, null)
            initThirdButton(R.drawable.ic_point_add, { addCenterPoint() }, null)
            mainButton?.fab?.contentDescription = getString(R.string.compute_route)
            secondButton?.contentDescription = getString(R.string.remove)
            thirdButton?.contentDescription = getString(R.string.add_point)
        }

        // init bottom right panel
        fabPanelBR = FabPanel(requireNotNull<View>(findViewById(R.id.map_bottom_panel_right))).also {
            it.addCenterButton(true)
            it.addSearchButton(true)
        }

        // a segment that the router could not compute: its message
        viewModel.eventFlow.onEach { event ->
            if (event is RouteComputeFailed) {
                Toaster.show(event.result.msg, ToastDuration.SHORT)
            }
        }.launchIn(lifecycleScope)

        // The panels and the two extra buttons follow the bottom sheet, where the layout gives it
        // a sheet behaviour.
        val sheet = findViewById<ComposeView>(R.id.bottom_sheet)
        // the plan's points and its track, with the action that saves the plan as a track
        sheet.setContent { PlannerSheet(this) }
        ((sheet?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>)
            ?.addBottomSheetCallback(ViewEventHandler(this, 0))

        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            val logger = Logger.instance
            (logger ?: LoggerDefault).debug(Logger.buildTag(category, null), "onCreate($savedInstanceState), done", null)
        }
    }

    /**
     * The main button stops a running computation, otherwise it computes all segments of the plan
     * with the current compute type.
     */
    private fun onMainButtonClick() {
        val model = getViewModel()
        if (model.inProgress.value) {
            model.cancelComputeTasks()
            return
        }
        model.computeAllSegments(model.computeTypeFlow.value.id)
    }

    /**
     * The third button adds a point at the map centre to the end of the plan.
     */
    private fun addCenterPoint() {
        val center = mapFragment.getMapContent().cameraState.getLocation()
        getViewModel().mapController.getMapSelection().addPointAtEnd(center)
    }

    /**
     * The second button removes the last point of the plan.
     */
    private fun removeLastPoint() {
        val selection = getViewModel().mapController.getMapSelection()
        val last = selection.items.getActivePoints().lastOrNull() ?: return
        selection.items.removePoint(selection.items.indexOfPoint(last), ChangeType.SEGMENT_INVALID, true, true)
    }

    /**
     * Open [TrackScreenEditActivity] of currently planned track; its result (request 12442) is
     * saved by the view model.
     */
    fun openElmeVio() {
        val track = getViewModel().getPlanAsTrack2Cached() ?: return
        val meta = TrackScreenEditActivity.TrackMeta()
        meta.sourceId = 12442
        meta.name = track.name
        // The last used folder, or -1 when none was stored.
        meta.folderId = (PaidStorage.prim.getPref(-1L, "KEY_I_RP_LAST_FOLDER_ID") as Number).toLong()
        meta.activityType = track.K0
        meta.showIcon = false
        TrackScreenEditHelper.launchEditorActivity(this, meta)
    }

    /**
     * Result of the trip generator: the generated track is taken into the plan.
     */
    fun handlePlannerRouteResult(result: Any?) {
        val track = result as? Track ?: return
        getViewModel().computeTrackAsync(track, track.id, -1L)
    }
}

/**
 * The planner's bottom sheet: the points of the plan in their order (a placeholder row for a
 * point still to be set), the planned track's name and length, and the button that saves the plan
 * as a track (through the track editor, [RoutePlannerActivity.openElmeVio]).
 */
@Composable
fun PlannerSheet(activity: RoutePlannerActivity) {
    val viewModel = activity.getViewModel()
    val items by viewModel.mergedFlow.collectAsState()
    val track by viewModel.trackFlow.collectAsState()
    val points = items.filterIsInstance<SelectionPointItem>()
    if (items.isEmpty()) {
        return
    }
    Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(8.dp)) {
        items.forEach { item ->
            val text = when (item) {
                is SelectionPointItem -> item.point.name.ifEmpty {
                    GeoHelper.formatLatitudeDefault(item.point.location.latitude, 6, null) + ", " +
                        GeoHelper.formatLongitudeDefault(item.point.location.longitude, 6, null)
                }
                is EmptyLocation -> stringResource(R.string.my_location)
                else -> "-"
            }
            Text(text, style = MaterialTheme.typography.bodyMedium)
        }
        val planned = track
        if (points.size > 1 && planned != null) {
            Text(planned.name + ", " + FormatUtils.formatNumber(planned.stats.totalLength / 1000.0, 1) + " km",
                style = MaterialTheme.typography.titleSmall)
            Button(onClick = { activity.openElmeVio() }) {
                Text(stringResource(R.string.save))
            }
            // navigation mode: guidance starts along the planned route
            if (viewModel.navigationMode) {
                Button(onClick = {
                    WorkerRegistry.addWorker(StartGuideAction(planned, NavigationType.TYPE_NAVIGATION, -1, false))
                    activity.finish()
                }) {
                    Text(stringResource(R.string.navigate))
                }
            }
        }
    }
}
