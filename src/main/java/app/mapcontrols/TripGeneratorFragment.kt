/*
 * Shows the route planner's trip generator tab. A slider picks one of a fixed list of distances,
 * and the activity's direction selector supplies an angle; both are kept in two integer
 * preferences. Pressing the positive panel button resets the view model's load state and runs
 * TripGenerator on the IO dispatcher. The fragment collects that state to show progress, pass a
 * finished route to the activity, or show an error. onStart and onStop pair up EventBus
 * registration, selector visibility and map gesture locking, and onStart also moves the camera to
 * the view model's location.
 */
package app.mapcontrols

import android.content.Context
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import animation.MoveToLocationAction
import app.actions.ActionClickListener
import app.bottomsheet.BaseSheetController
import app.bottomsheet.SheetControls
import app.callbacks.DefaultCallbacks
import app.context.FormatUtils
import app.dialog.LifecycleFragment
import app.events2.OnDirectionsComputeSelected as DirectionsComputeSelected
import app.callback3.DirectionsSource
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.form.launchWithLifecycle as launchAndCollectIn
import app.locus.background.PaidStorage
import app.locus.util2.degreesToRad
import app.map.action.QueueMode
import app.map.camera.ZoomValue
import app.routeplanner.ui.RouteMode
import app.routing.TripGenerator
import app.share.ViewModelFactory
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.graphics.ColorUtils
import app.ui4.AnalyticsParams
import app.widgets.configure as configureSlider
import app.views.hideViewWithCallback as hideDelayed
import app.views.showViewWithCallback as showDelayed
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.locus.basic.features.routePlanner.generateTrip.TripGeneratorDirectionSelector
import com.dradenia.locus.data.directions.sources.ComputeType
import com.google.android.material.slider.LabelFormatter.LABEL_GONE
import com.google.android.material.slider.Slider
import bradanix.CoordinateGridItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import routeplanner.ViewEventHandler

/**
 * Fragment for displaying "generate trip" tab
 */
class TripGeneratorFragment : LifecycleFragment() {
    // fields
    lateinit var model: TripGeneratorViewModel
    /**
     * Assigned in onAttach and used for view lookups, route result handling, the map view and the
     * map location state.
     */
    lateinit var act: RoutePlannerActivity
    lateinit var tvValues: TextView
    /**
     * Looked up in the activity's layout rather than this fragment's, so it lives outside this
     * view and is only shown between onStart and onStop.
     */
    lateinit var directionSelector: TripGeneratorDirectionSelector
    lateinit var routeView: LoadingSwitcher
    lateinit var sliderDistance: Slider
    lateinit var ibComputeType: ImageButton
    lateinit var panelButtons: PanelButtons

    // distance values
    val distanceValues = arrayOf(
        2500, 5000, 7500,
        10000, 12500, 15000, 17500, 20000,
        25000, 30000, 35000, 40000, 45000, 50000,
        60000, 70000, 80000, 90000, 100000,
        120000, 140000, 160000, 180000, 200000)

    // preferences
    val prefAngle = PrefInteger(
        "KEY_I_GENERATE_TRIP_DIRECTION", 0)
        .apply { attachPrefs(PaidStorage.sec) }
    /**
     * Holds an index into distanceValues, not metres; the default 3 selects 10000.
     */
    val prefDistanceIndex = PrefInteger(
        "KEY_I_GENERATE_TRIP_DIST_INDEX2", 3)
        .apply { attachPrefs(PaidStorage.sec) }

    /*******************************************************
     *********     model initialisation above     **********
     *******************************************************/

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // prepare model
        model = ViewModelProvider(this, ViewModelFactory(this, 1))[TripGeneratorViewModel::class]
        // The cast ties this fragment to RoutePlannerActivity, and any other host throws
        // ClassCastException here.
        act = context as RoutePlannerActivity
    }

    /**
     * Order matters here: ibComputeType must be found before applyComputeType sets its icon, and
     * the slider must be configured before its value is restored from the preference further down.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val holder = ContainerBuilder(requireContext(), DefaultCallbacks(10))
            .build(R.layout.route_planner_generate_trip)

        // store view references
        directionSelector = act.findViewById(R.id.generate_trip_direction_selector)
        routeView = holder.loading as LoadingSwitcher
        tvValues = holder[R.id.text_view_values] as TextView
        panelButtons = holder.panelButtons as PanelButtons
        ibComputeType = holder[R.id.image_button_type] as ImageButton
        ibComputeType.setOnClickListener(ActionClickListener(this, 14))
        // Passes the model's own index and type back through updateComputeType and sets the icon
        // for the freshly created button.
        applyComputeType(model.distanceIndex, model.computeType)
        sliderDistance = holder[R.id.slider_distance] as Slider
        // The slider value is an index into distanceValues, running from 0 to 23 for the 24
        // entries.
        sliderDistance.configureSlider(
            0f, (distanceValues.size - 1).toFloat(), 0f, SliderListener(this))
        // The raw index is never shown on the slider; tvValues displays the formatted distance
        // instead.
        sliderDistance.labelBehavior = LABEL_GONE

        // register callback on bottom sheet that holds this view
        // the root is not attached yet, so its future parent is the container passed in
        val rootView = holder.root as ViewGroup
        var sheet: BaseSheetController? = null
        if (rootView.tag is BaseSheetController) {
            sheet = rootView.tag as BaseSheetController
        } else if (container?.tag is BaseSheetController) {
            sheet = container.tag as BaseSheetController
        }
        // Registered only when a BaseSheetController is found on the root view's tag or on the
        // container's tag.
        sheet?.let { SheetControls.addCallback(it, ViewEventHandler(this, 1)) }

        // observe state of the trip generation
        model.navigationLoadState.onEach { state ->
            routeView.setState(isLoading = false)
            when (state) {
                is ResourceSuccess -> {
                    dismissLoadingDialog()
                    // The generated route is handed to the activity rather than shown by this
                    // fragment.
                    act.handlePlannerRouteResult(state.data)
                }
                is ResourceLoading -> {
                    routeView.setLoadingProgress(state.progress)
                }
                is ResourceError -> {
                    dismissLoadingDialog()
                    showDialogError(message = state.error.message)
                }
                else -> {}
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // start generating of the trip
        panelButtons.setButton(BUTTON_POSITIVE, R.string.generate) { _: Int ->
            val angle = prefAngle.currentValue
            // Both values are read at click time. For example, stored index 3 gives a distance of
            // 10000, and the angle is passed as the whole degrees stored by the angle collector
            // below.
            val distance = distanceValues[prefDistanceIndex.currentValue]
            // Clears the previous run's state before a new generation is launched.
            model.navigationLoadState.reset()
            // Runs in the view model's scope, so generation is not tied to this view and is
            // cancelled only when the model is cleared. TripGenerator receives the model itself.
            model.viewModelScope.launch(Dispatchers.IO) {
                TripGenerator.generate(model, angle, distance)
            }
            true
        }

        // update components
        sliderDistance.value = prefDistanceIndex.currentValue.toFloat()
        // Restored before the collector below is attached, so the selector starts from the stored
        // angle.
        directionSelector.lastAngle.value = prefAngle.currentValue.toFloat()

        // set angle listener
        directionSelector.lastAngle.launchAndCollectIn(viewLifecycleOwner) { newAngleYaw: Float ->
            prefAngle.setValue(newAngleYaw.toInt())
            updateValuesText()
        }
        return holder.root as ViewGroup
    }

    override fun onStart() {
        super.onStart()
        // Called in onStop as well, so the activity menu is rebuilt both when this tab starts and
        // when it stops.
        act.invalidateOptionsMenu()
        updateValuesText()

        // register EventBus
        EventBus.getDefault().register(this)
        directionSelector.showDelayed(null)

        // disable camera gestures
        act.mapScreenView.setEnabled(false)
        act.viewModel.locationState.apply {
            // update current zoom level
            val currentZoomLevel = cameraController.currentZoom as ZoomValue
            // A zoom above level 24 is replaced by a fixed level from
            // CoordinateGridItem.levelScale. For example, level 26 is replaced and level 18 is
            // kept.
            val newZoomLevel = if (currentZoomLevel.level > 24) {
                CoordinateGridItem.levelScale(22, 6, 0.0)
            } else {
                currentZoomLevel
            }
            // move to current location
            MoveToLocationAction(
                model.location,
                newZoomLevel,
                DefaultCallbacks(9)).also {
                enqueueAction(it, QueueMode.FORCE_CLEAR_QUEUE)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        act.invalidateOptionsMenu()
        EventBus.getDefault().unregister(this)
        directionSelector.hideDelayed(null)

        // enable camera gestures
        act.mapScreenView.setEnabled(true)
    }

    /**
     * Looks for a BaseSheetController on the view's tag, then on its parent's tag, as onCreateView
     * does. If one is found, it hides that sheet and returns true; otherwise, including when there
     * is no view, it returns false.
     */
    override fun isEnabled(): Boolean {
        // hide bottom sheet if is shown
        val rootView = view
        var sheet: SheetControls? = null
        if (rootView != null) {
            if (rootView.tag is BaseSheetController) {
                sheet = rootView.tag as BaseSheetController
            } else if (rootView.parent is ViewGroup) {
                if ((rootView.parent as ViewGroup).tag is BaseSheetController) {
                    sheet = (rootView.parent as ViewGroup).tag as BaseSheetController
                }
            }
        }
        if (sheet != null) {
            sheet.hide()
            return true
        }
        // no bottom sheet is shown
        return false
    }

    /**
     * Apply new [computeType] and update its icon.
     */
    fun applyComputeType(distanceIndex: Int, computeType: ComputeType) {
        // The model is updated first, then the icon is taken from the type passed in, not from
        // whatever type the model resolves.
        model.updateComputeType(distanceIndex, computeType)
        ibComputeType.setImageResource(computeType.imageRes)
    }

    /**
     * Update values info (angle / distance) string loaded from preferences.
     */
    fun updateValuesText() {
        // Reads both preferences fresh on each call and builds a distance icon with the formatted
        // metres, a separator, and an angle icon with the stored degrees converted to radians for
        // the angle formatter.
        val sb = SpannableStringBuilder().apply {
            ColorUtils.appendIconSpan(this, R.drawable.ic_symbol_distance, 1)
            append(" ")
            append(FormatUtils.lengthUnits.formatSpannable(
                distanceValues[prefDistanceIndex.currentValue].toDouble()))
            append("  |  ")
            ColorUtils.appendIconSpan(this, R.drawable.ic_symbol_angle, 1)
            append(" ")
            append(FormatUtils.angleUnits.formatSpannable(
                degreesToRad(prefAngle.currentValue, 0)))
        }
        tvValues.text = sb
    }

    /**
     * Return analytics state info for view.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            "Route planner, Trip generator",
            "TripGeneratorFragment",
            null,
            null
        )
    }

    // @formatter:off
    /**********************************************************
     ***************    EventBus listeners below   ************
     *********************************************************/
    // @formatter:on

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DirectionsComputeSelected) {
        // apply changed compute type only for events targeted at the trip generator
        if (event.mode ==
            RouteMode.ROUTE_PLANNER_TRIP_GENERATOR_SET) {
            // Subscribed on the main thread, so touching ibComputeType inside applyComputeType
            // happens on the UI thread.
            applyComputeType(
                event.source.index,
                event.computeType)
        }
    }
}

/**
 * The index of this source in ComputeTypeRegistry: its [DirectionsSource.sourceId] (5 for the
 * LorleVik engine, which TripGeneratorViewModel.updateComputeType checks).
 */
private val DirectionsSource.index: Int
    get() = sourceId
