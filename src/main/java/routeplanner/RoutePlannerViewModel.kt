/*
 * Backs the route planner screen. The planned points live in the map's selection layer, the panel
 * shows them as rows, and placeholder rows stand for points the user has yet to fill from the map
 * or from a location fix. Selection changes come in through the SelectionListener callbacks: these
 * invalidate the compute tasks they affect, queue segment computations, and rebuild the rows and
 * the cached plan track in onTrackChanged2. syncTasksState drains the computeTasks queue one task
 * at a time, and event-bus handlers feed the same paths. Nothing reacts until initState reports
 * success, and clearing the model either saves the plan to a cache file or deletes that file.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package routeplanner

import app.geocode.AddressLookup as OfflineAddress
import androidx.compose.material3.SheetValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.routePlanner.RoutePlanState
import com.dradenia.locus.data.directions.nogo.NoGoPlace
import com.dradenia.locus.data.directions.sources.ComputeType
import com.dradenia.locus.maps.MapContentState
import com.dradenia.locus.settings.PrefsExpert as ExpertSettings
import com.dradenia.locus.settings.Prefs as Settings
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint
import app.events2.OnDirectionsComputeSelected as DirectionsComputeSelected
import app.routeplanner.ui.RouteMode
import core.AppCore
import decorators.TrackDecorator
import app.common.AppUtils as Dirs
import app.picker.StoragePaths
import app.error.ErrorInfo
import app.events3.LocationState
import app.events3.NoGoPlaceChanged
import app.events3.NoGoPlaceRemoved
import app.events3.NoGoPlaceSelected
import app.files2.FileUtils
import app.locus.util.AppHelpers
import app.description2.GeoDataUtils
import geometry.GeometryConverter
import geometry.GeometryUtils
import geometry.LocationUtils
import app.json.JsonFactory as JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.styles.GeoDataStyle
import app.logging.LogCategories
import animation.AnimationDuration
import animation.FitLocationsAction
import animation.MoveToLocationAction
import app.map.action.QueueMode
import app.overlay.RepaintReason
import app.draw2.MapSelection
import weltatra.android.locus.R
import app.nogo.NoGoPlaceManager as NoGoTools
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import places.PlaceSource
import planner.DecorationMode
import app.map.ui.TrackSelectionLayer
import app.map.ui.RenderMode
import app.locus.background.PaidStorage
import locus.api.objects.styles.LineStyle
import app.event.OnTaskResult
import app.util7.AppUtils
import app.toast.ToastDuration
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditActivity
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditHelper
import app.map2.ViewDelegate
import app.location2.RouteRequest
import app.location2.RouteResult
import routejob.RouteComputeJob
import routejob.RouteComputeListener
import routeplanner.RoutePlannerSettings
import app.directions.ComputeTypeRegistry
import app.draw2.ChangeType
import app.draw2.ContentChange
import app.draw2.EndpointType
import app.draw2.GeometryType
import app.draw2.SelectionListener
import routeplanner.OnTrackChanged as TrackChangedEvent
import app.ui.helpers.randomUuid
import app.util.TextCheck as TextUtil
import app.ui4.ViewUtils
import app.toast.Toaster
import trackdata.TrackParams
import track.TrackWrapper
import app.track.overlay.DistanceMarkerLayer
import app.track4.TrackUtils
import app.ui6.BitmapImage
import app.resource.ResourceSuccess as SuccessState
import app.form.UiStateHolder
import weltatra.android.locus.core.utils.DisplayUtils as DisplayUtilsHolder
import app.context.ResourceUtils
import app.dialog.EventViewModel
import java.io.File
import java.util.Objects
import app.form.showLoading
import app.form.setError

/**
 * View model of the route planner. Holds the planned points, placeholders of points that
 * are still to be filled and the queue of segment computations.
 */
class RoutePlannerViewModel(
    val savedStateHandle: SavedStateHandle
) : EventViewModel(), SelectionListener {

    // compute type used before the last change, restored by resetComputeType()
    var previousComputeType: ComputeType? = null

    // ID of the download task whose successful end refreshes elevation of segments
    @JvmField
    var downloadTaskId: String? = null

    // --- Plan-as-Track caching ---
    var cachedTrack: Track? = null

    // start point of the segment whose compute type is changed
    var selectedSegmentPoint: SelectionPoint? = null

    /**
     * Set in navigation mode on first start and by loadInitialPlanTo2. It is cleared when every
     * point is gone, or when removePointAt leaves a single placeholder. It picks the cache file
     * name and decides whether a lone new placeholder goes before the point (key 0) or after it
     * (key 1).
     */
    var planToPoint = false

    /**
     * Name of the stored plan's cache file: plan-to-point state goes to its own file, leaving the
     * regular one intact.
     */
    private val planFileName
        get() = if (planToPoint) "route_planner_plan_to.lb" else "route_planner3.lb"

    /**
     * Success marks the model as ready. onContentChanged2, clearModel2 and saveState2 do nothing
     * until then, and clearModel2 resets it, so a second clear returns at once.
     */
    val initState = UiStateHolder()
    /**
     * Shows loading while the compute queue holds tasks, and is reset by syncTasksState once the
     * queue is empty.
     */
    @JvmField
    val computeState = UiStateHolder()
    /**
     * Shows loading only while computeTrackAsync decorates a track on the IO dispatcher.
     */
    val loadState = UiStateHolder()

    // --- Core state flows ---
    val computeTypeFlow: MutableStateFlow<ComputeType> = MutableStateFlow(run {
        // The computer of the current navigation source checks the stored or default type, so a
        // type that this source cannot resolve is replaced below.
        val computer = ComputeTypeRegistry
            .getComputer(Settings.getNavigationSource().computeSource)
        // Restore last used compute type from prefs, or fall back to default type
        val stored = PaidStorage.prim.getPref("", "KEY_S_RP_COMPUTE_TYPE2") as String
        // A blank stored value is treated like no value, so nothing is parsed.
        val saved = stored.takeIf { !it.isBlank() }
        val parsed = if (saved != null) {
            try {
                JsonUtils.create().adapter(ComputeType::class.java).fromJson(saved)
            } catch (e: Exception) {
                val category = LogCategory.DEFAULT
                // The warning logs only the length of the stored JSON, not its content. A parse
                // failure falls through to the default type and is not fatal.
                if (category.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).logW(
                        Logger.getTag(category, null),
                        "fromJson(ComputeType, ${saved.length} chars)",
                        e
                    )
                }
                null
            }
        } else {
            null
        }
        // Used when nothing was stored or parsing failed.
        val fallback = parsed ?: ComputeTypeRegistry.createComputeType(3)
        // When resolveType returns null, the candidate itself is kept, so the flow never starts
        // out empty.
        computer.resolveType(fallback, true) ?: fallback
    })

    /**
     * -1 means the plan is not tied to a stored track. Any value of 0 or more is the id of a track
     * in the library, set by savePlanAsTrack. createPlanTrack, setRouteFlag and saveState2 read
     * it.
     */
    val routeId = MutableStateFlow(-1L)
    val queuedPoints = ArrayList<Any>()

    @JvmField
    val mapController = AppCore.getMapController()
    val mapContentState = MapContentState(mapController, 0)
    /**
     * Queue of segment computations. Only the head task runs. syncTasksState drops tasks marked
     * invalid and starts the next one once none is computing. startComputeTask2 and
     * cancelComputeTasks change the queue under a lock on the list itself.
     */
    @JvmField
    val computeTasks = ArrayList<RouteComputeCallback>()

    /**
     * Whether the route plan state is saved when the model is cleared. Set to false after
     * the plan was saved as a track or the planner was closed.
     */
    var saveOnClear = true

    val instanceId: String = randomUuid()

    // --- Shared inputs ---
    val pointStates: MutableStateFlow<Map<Int, PlannerItem>> = MutableStateFlow(emptyMap())
    /**
     * Rows for the real points, rebuilt by onTrackChanged2 from the selection in point order.
     * pointStates, declared above, holds the placeholders keyed by their row position in
     * mergedFlow.
     */
    @JvmField
    val routeItems: MutableStateFlow<List<SelectionPointItem>> = MutableStateFlow(emptyList())

    // pending move of a point: ID of the item and offset of its new position
    @JvmField
    val pendingRemoval: MutableStateFlow<Pair<Long, Int>?> = MutableStateFlow(null)

    /**
     * Row index of the placeholder that waits for a search result, or null. The init block turns
     * it into a highlight on the map.
     */
    val pendingSelection = MutableStateFlow<Any?>(null)
    /**
     * This and sheetState are written to the planner settings in onCleared.
     */
    val panelSize: MutableStateFlow<Int> = MutableStateFlow(0)
    val sheetState: MutableStateFlow<SheetValue> = MutableStateFlow(SheetValue.Hidden)

    /**
     * Comes from the screen's saved arguments. It defaults to false when no value was passed.
     */
    val navigationMode: Boolean = savedStateHandle.get<Boolean>("navigation_mode") ?: false

    /**
     * True while a point is being reordered. In that state onTrackChanged2 stops before rebuilding
     * the rows, and location fixes are ignored. confirmPendingRemoval clears it.
     */
    val inProgress: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val enabled: MutableStateFlow<Boolean> = MutableStateFlow(true)
    /**
     * Shown only when the hint setting is on and the screen is not in navigation mode. The init
     * block clears it once any real point appears.
     */
    val hintState = MutableStateFlow<Int?>(
        if (RoutePlannerSettings.showHintPref.value && !navigationMode) 1 else null
    )
    /**
     * Property initializers run in declaration order, so this call depends on mapController,
     * routeId and computeTypeFlow already being set above.
     */
    val trackFlow: MutableStateFlow<Track?> = MutableStateFlow(getPlanAsTrack2Cached())

    // route items merged with placeholders of points
    val mergedFlow: StateFlow<List<PlannerItem>> =
        combine(pointStates, routeItems, pendingRemoval) { states, items, _ ->
            val result = ArrayList<PlannerItem>(items)
            // Placeholders are inserted in ascending key order. Example: points [A, B] with
            // placeholders {0: P, 3: Q} give [P, A, B] and then [P, A, B, Q]. A key beyond the
            // current size is clamped, so {5: Q} is simply appended.
            for ((index, item) in states.toSortedMap()) {
                result.add(index.coerceIn(0, result.size), item)
            }
            result
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    init {
        // prepare map selection for planning
        val selection = mapController.getMapSelection() as TrackSelectionLayer
        // Puts the selection into line mode and clears earlier content before the planner's style
        // and render mode are applied.
        selection.setMode(GeometryType.LINE, 1003)
        MapSelection.reset(selection)
        val config = selection.settings
        selection.renderMode = RenderMode.COMPLEX
        config.applyStyle(RoutePlannerSettings.lineStylePref.value as LineStyle)
        val config2 = selection.settings
        // the planner's points carry the computed segments (extra map items) of the route
        config2.highlighted = true
        // This registration routes every selection change to onReset and onContentChanged2.
        // onCleared removes it, so a cleared model no longer receives changes.
        mapController.getMapSelection().addListener(this)

        // Creates the shared no-go manager on first use, checking again inside the lock so that
        // only one instance is stored.
        val tools = NoGoTools.instance ?: synchronized("NoGoTools") {
            NoGoTools.instance ?: NoGoTools().also { NoGoTools.instance = it }
        }
        tools.showMapItems(mapController)

        // Stops the camera from following the position, so edits to the plan do not make the map
        // jump.
        mapController.cameraController.stopCentering()

        // isInitialized turns true only when this coroutine runs. Selection changes that arrive
        // earlier are skipped by onContentChanged2.
        viewModelScope.launch(Dispatchers.Default) {
            initState.setSuccess(Unit)
        }

        // An empty merged list clears the highlight, whatever pendingSelection still holds.
        combine(mergedFlow, pendingSelection) { items, selected -> items to selected }
            .map { (items, selected) -> if (items.isEmpty()) null else selected }
            .onEach { selected -> selection.highlight(selected) }
            .launchIn(viewModelScope)

        mergedFlow
            .map { items -> items.count { it is SelectionPointItem } }
            .onEach { count ->
                if (count > 0) {
                    // Only ever hides the hint; fewer points later do not bring it back.
                    hintState.value = null
                }
            }
            .launchIn(viewModelScope)

        // Runs only on the first creation in navigation mode. It starts the plan with a location
        // placeholder at row 0 and an empty row at 1.
        if (!savedStateHandle.contains("planToPt") && navigationMode) {
            planToPoint = true
            pointStates.value = mapOf(0 to EmptyLocation(), 1 to EmptyField())
            viewModelScope.launch {
                // Storing the flag makes a recreated model skip this setup and keep its restored
                // state.
                savedStateHandle["planToPt"] = true
            }
        }
    }

    /**
     * True while the compute queue has work. syncTasksState sets and clears it.
     */
    val loadingFlag = MutableStateFlow(false)

    fun isInitialized(): Boolean = initState.value is SuccessState

    /**
     * Starts a plan toward the given point. It marks the model ready at once, so the selection
     * changes caused by adding the end point are processed.
     */
    fun loadInitialPlanTo2(point: Point) {
        try {
            planToPoint = true
            initState.setSuccess(Unit)
            // Adds the target as a labeled end point, using the point's name as its label.
            mapController.getMapSelection().addLabeledPoint(EndpointType.END, point.location, "", point.name, "")
            // The camera moves only when the target lies outside the visible area, so a target
            // already in view leaves the map untouched.
            if (!GeometryUtils.intersects(
                    mapController.positionProvider.getVisibleArea(),
                    GeometryConverter.toPoint(point.location)
                )
            ) {
                mapController.performAction(MoveToLocationAction(point.location, null))
                return
            }
            return
        } catch (e: Exception) {
            val category = LogCategory.DEFAULT
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault).logE(
                    Logger.getTag(category, null),
                    "loadInitialPlanTo($point)",
                    e
                )
            }
            // A failure is logged and stored in initState as an error, so isInitialized stays
            // false and later selection changes are ignored.
            initState.setError(
                ErrorInfo(13005, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                    message = ""
                    details = "T:loadInitialPlanTo()"
                    exception = e
                }
            )
            return
        }
    }

    /**
     * Recomputes segments affected by a changed no-go place.
     */
    fun handleNoGoPlace(place: NoGoPlace) {
        // The place must carry a location; the !! throws otherwise.
        val center = place.location!!
        val centerC = GeometryConverter.toCoordinate(center)
        val circlePolygon = GeometryUtils.bufferByMeters(GeometryConverter.toPoint(center), place.radius.toDouble(), false)
        val circleGeom = circlePolygon
        val tools = NoGoTools.instance ?: synchronized("NoGoTools") {
            NoGoTools.instance ?: NoGoTools().also { NoGoTools.instance = it }
        }
        // A place that the manager still finds by its creation id counts as managed. For such a
        // place only segments that cross its circle are recomputed.
        val managed = tools.findPlaceById(place.created) != null
        val selection = mapController.getMapSelection()
        val points = selection.items.getPoints()
        val size = points.size
        // Each point except the last starts a segment, so n points give n - 1 candidate segments.
        // A point without a track is skipped.
        for (i in 0 until size - 1) {
            val point = points[i]
            val seg = selection.items.getTrackOf(point) ?: continue
            val segGeom = GeometryUtils.toGeometry2(seg.track)
            if (!GeometryUtils.intersects(circleGeom, segGeom)) {
                if (managed) {
                    continue
                }
                // segment avoids the place, recompute only if it passes close
                val nearest = GeometryUtils.nearestPoint(segGeom, circleGeom) ?: continue
                // Example: a place that is no longer managed, with its circle 1.5 km from a
                // segment, triggers a recompute. At 2.5 km the segment is left alone.
                if (!(LocationUtils.distance(
                        place.location!!.longitude,
                        place.location!!.latitude,
                        nearest.x,
                        nearest.y
                    ) < 2000.0)
                ) {
                    continue
                }
            }
            // Passing the current count as both the old and the new count makes onContentChanged2
            // take the equal-size POINT branch. That recomputes the segments before and after
            // point i, and drops tasks queued for that point.
            val count = selection.items.getCount()
            onContentChanged2(ContentChange(count, count, ChangeType.POINT, i))
        }
    }

    // --- Compute methods ---

    fun syncTasksState() {
        // Remove obsolete computations
        var computing = false
        // Walks backwards, so removing a task does not shift tasks not yet visited.
        for (i in computeTasks.size - 1 downTo 0) {
            val task = computeTasks[i]
            if (!task.isValid) {
                computeTasks.remove(task)
            } else if (task.isComputing) {
                computing = true
            }
        }
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.getTag(category, null),
                "onTasksStateChangedSynced(), computing: $computing, queue: ${computeTasks.size}",
                null
            )
        }
        // Another computation is still running, so the next one waits until it reports back and
        // this method runs again.
        if (computing) {
            return
        }

        // An empty queue ends the work: loading is cleared and editing of the selection is enabled
        // again.
        if (computeTasks.isEmpty()) {
            // All tasks done
            loadingFlag.value = false
            computeState.reset()
            mapController.getMapSelection().settings.enabled = true
            return
        }

        // Start next computation
        loadingFlag.value = true
        // Editing is disabled through the task's route editor for as long as the head task
        // computes.
        computeState.showLoading()
        val task = computeTasks[0]
        val routingCategory = LogCategories.routeCompute
        if (routingCategory.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.getTag(routingCategory, null),
                "startCompute(), from: ${task.from}, to: ${task.to}, type: ${task.typeId}",
                null
            )
        }
        task.isComputing = true
        task.routeEditor.settings.enabled = false

        var result: List<Track>? = null
        val typeId = task.typeId
        // The straight-line type (id 100) needs no router. A two-point track is tagged with that
        // type and handed to the task at once with a fixed status, and no job is started.
        if (typeId == 100) {
            // straight line between both points
            val fromC = task.from.location!!
            val toC = task.to.location!!
            val track = Track()
            TrackParams.setComputeTypeId(100, track)
            track.points.add(fromC)
            TrackUtils.addPointToTrack(track, toC)
            result = arrayListOf(track)
            task.onResult(result, RouteResult(12500, ""))
            return
        }

        // Tracks arrive before the finish call, so onFinished passes along the last list received,
        // or null when none came.
        val listener = object : RouteComputeListener {
            override fun onTracksComputed(tracks: List<Track>) {
                result = tracks
            }

            override fun onFinished(status: RouteResult) {
                task.onResult(result, status)
            }
        }
        // The router polls this check and stops as soon as the task is marked invalid by a point
        // change or by cancelComputeTasks.
        val request = RouteRequest(typeId) { !task.isValid }
        val locations = arrayListOf(task.from.location, task.to.location)
        // Both ends are added to the request as places, start first. A null location throws here.
        for (i in 0 until locations.size) {
            val location = locations[i]!!

            // use name of a point placed on the map at the same position
            val controller = AppCore.getMapController()
            // Map items within 5 dp of the point's screen position are searched. The first named
            // point found supplies the place name, except one named like the end-point label;
            // otherwise the name stays empty.
            val radius = DisplayUtilsHolder.dpToPx(5.0f)
            val mode = RepaintReason.UNDEFINED
            val position = controller.getProjection().locationToScreen(location)
            var name = ""
            for (hit in controller.findItems(position[0], position[1], radius, true, mode).orEmpty()) {
                val data = hit.geoData
                if (data is Point && data.name.length != 0 &&
                    data.name != ResourceUtils.getStringRes(R.string.end_point)
                ) {
                    name = data.name
                    break
                }
            }

            // A place that cannot be added finishes the task at once with a failure status, and no
            // job is started.
            if (!request.addPlace(PlaceSource.MAP.id, name, location, true)) {
                listener.onFinished(RouteResult(12504, ""))
                return
            }
        }
        request.places.add(1)
        // The job is kept on the task so that cancelComputeTasks can cancel it.
        val job = RouteComputeJob(request, listener)
        job.start()
        task.job = job
    }

    fun startComputeTask2(
        index: Int, providerId: Int, typeId: Int,
        alternatives: LinkedHashMap<Int, Any>?, computeInstructions: Boolean, listener: ViewDelegate?,
    ) {
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.getTag(category, null),
                "startComputeTask($index, $providerId, $typeId, ${alternatives?.size}, " +
                    "$computeInstructions, $listener)",
                null
            )
        }
        // A task covers the segment from point index to point index + 1. When either point is
        // missing, for example when index is the last point, nothing is queued and a warning is
        // logged.
        val from = mapController.getMapSelection().getPoint(index)
        val to = mapController.getMapSelection().getPoint(index + 1)
        if (from != null && to != null) {
            // Adding the task and running syncTasksState under one lock means a new task starts at
            // once if the queue was idle.
            synchronized(computeTasks) {
                computeTasks.add(
                    RouteComputeCallback(this, from, to, providerId, typeId, alternatives, computeInstructions, listener),
                )
                syncTasksState()
            }
            return
        }
        if (category.minLevel.priority <= 5) {
            (Logger.logger ?: LoggerDefault).logW(Logger.getTag(category, null), "  invalid points", null)
        }
    }

    /**
     * Marks each task invalid before cancelling its job, so a callback that still arrives can tell
     * the task is obsolete.
     */
    fun cancelComputeTasks() {
        synchronized(computeTasks) {
            for (task in computeTasks) {
                task.isValid = false
                val job = task.job
                if (job != null) {
                    job.job?.cancel()
                    job.cancelled = true
                }
            }
            // With the queue empty, syncTasksState resets the loading state and enables the
            // selection again.
            computeTasks.clear()
            syncTasksState()
        }
    }

    /**
     * Toggles between the straight-line type and the type used before it. When the current type is
     * the no-type one and nothing was used before, nothing changes.
     */
    fun resetComputeType() {
        if (computeTypeFlow.value.isNoType) {
            previousComputeType?.let { setComputeType(it) }
            return
        }
        setComputeType(ComputeTypeRegistry.createComputeType(100))
    }

    fun setComputeType(type: ComputeType) {
        val current = computeTypeFlow.value
        // The previous type is replaced only on an actual change of id, so setting the same type
        // twice does not lose what resetComputeType restores.
        if (current.id != type.id) {
            previousComputeType = current
        }
        computeTypeFlow.value = type
        saveComputeType(type)
    }

    /**
     * The JSON stored here is what computeTypeFlow reads back when the next model is created.
     */
    private fun saveComputeType(type: ComputeType) {
        PaidStorage.prim.putPref(
            JsonUtils.create().adapter(ComputeType::class.java).toJson(type),
            "KEY_S_RP_COMPUTE_TYPE2"
        )
    }

    /**
     * Has no effect while no stored track is attached (routeId below 0).
     */
    fun setRouteFlag(visible: Boolean) {
        if (routeId.value >= 0L) {
            mapController.getMapItems().get(routeId.value)?.setVisible(visible)
        }
    }

    override fun onGeometryTypeChanged(type: GeometryType) {}

    /**
     * A reset of the selection rebuilds the rows but keeps the cached plan track.
     */
    override fun onReset() {
        onTrackChanged2(true)
    }

    override fun onContentChanged2(change: ContentChange) {
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.getTag(category, null),
                "onContentChanged($change), initialized: ${isInitialized()}",
                null
            )
        }
        // Changes that arrive before the model is ready are ignored completely: no tasks are
        // invalidated and no rows are rebuilt.
        if (!isInitialized()) return

        // detach current route
        if (change.count == 0 && routeId.value >= 0L) {
            // Once every point is gone the stored route no longer backs the plan. It is shown on
            // the map again and routeId goes back to -1.
            setRouteFlag(true)
            routeId.value = -1L
        }

        // run computation in point case
        if (change.type != ChangeType.SEGMENT_UPDATED) {
            // change.index is a position in the current selection. A change without a point there
            // skips both invalidation and computing.
            val selPo = mapController.getMapSelection().getPoint(change.index)
            if (selPo != null) {
                // invalidate tasks of the changed point
                synchronized(computeTasks) {
                    // Every queued or running task that starts or ends at the changed point is
                    // marked invalid. The router then stops, and syncTasksState drops the task on
                    // its next pass.
                    for (i in computeTasks.size - 1 downTo 0) {
                        val task = computeTasks[i]
                        if (task.from == selPo || task.to == selPo) {
                            val routingCategory = LogCategories.routeCompute
                            if (routingCategory.minLevel.priority <= 3) {
                                (Logger.logger ?: LoggerDefault).logD(
                                    Logger.getTag(routingCategory, null),
                                    "onMapSelectionChanged(), compute task no longer valid",
                                    null
                                )
                            }
                            task.isValid = false
                        }
                    }
                }

                val previousCount = change.previousCount
                val currentSize = change.count
                val index = change.index

                // prepare for compute
                if (computeTypeFlow.value.id >= 0 && index >= 0) {
                    // The compute type's id must be 0 or more, and the index must be valid, for
                    // any computation to start.
                    val isEnd = index == currentSize - 1
                    var rtMode = ReferenceTimeMode.ONLY_AFTER
                    var mayCompute = true
                    when (change.type) {
                        ChangeType.POINT -> {
                            // Same or larger count, as when a point is added or moved, recomputes
                            // both neighboring segments. Losing exactly one point recomputes only
                            // from the index onward, e.g. 4 to 3 points at index 1 recomputes
                            // segment 1. Any other shrink computes nothing.
                            if (currentSize >= previousCount) {
                                rtMode = ReferenceTimeMode.BEFORE_AND_AFTER
                            } else if (currentSize != previousCount - 1 || index >= currentSize) {
                                mayCompute = false
                            }
                        }
                        // An invalid segment is recomputed only when the reported index is the
                        // last point.
                        ChangeType.SEGMENT_INVALID -> {
                            if (!isEnd) {
                                mayCompute = false
                            }
                        }
                        else -> mayCompute = false
                    }
                    if (mayCompute) {
                        doComputeTrack2(index, computeTypeFlow.value.id, rtMode)
                    }
                }
            }
        }
        // Rows and the plan track are rebuilt for every change that passes the ready check,
        // including segment updates.
        onTrackChanged2(false)
    }

    public override fun onCleared() {
        // The panel size and whether the sheet was expanded are saved before the selection is
        // detached and the plan is saved or dropped.
        RoutePlannerSettings.panelSizePref.setValue(panelSize.value)
        RoutePlannerSettings.panelExpandedPref.setValue(sheetState.value == SheetValue.Expanded)
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.getTag(category, null),
                "onCleared(), save: $saveOnClear, valid: ${isInitialized()}",
                null
            )
        }
        super.onCleared()
        // The listener is removed before clearModel2, so the selection changes made while clearing
        // do not come back here.
        mapController.getMapSelection().listeners.remove(this)
        clearModel2()
    }

    /**
     * Example: placeholders {1: P, 2: Q} with an insert at 1 become {2: P, 3: Q}, and then a new
     * empty row at 1.
     */
    fun insertPointAt(index: Int) {
        // shift placeholders behind the inserted position
        val states = pointStates
        val map = states.value.toMutableMap()

        // Keys are moved in descending order, so each key moves into a slot that is already free.
        for (symId in map.keys.filter { index <= it }.sortedDescending()) {
            val symbol = map.remove(symId)!!
            map[symId + 1] = symbol
        }

        // Insert dummy automatically
        map[index] = EmptyField()

        states.value = map
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DirectionsComputeSelected) {
        // The segment mode recomputes only the segment starting at selectedSegmentPoint, which
        // must be set. It leaves the global compute type unchanged.
        val type = event.computeType
        val target = event.mode
        if (target == RouteMode.ROUTE_PLANNER_SEGMENT) {
            val selection = mapController.getMapSelection()
            computeSegment(
                this,
                selection.items.indexOfVisible(selectedSegmentPoint!!),
                type.id,
                isComputeInstructionsEnabled()
            )
            return
        }
        setComputeType(type)
        val ordinal = target.ordinal
        // Only the first two route modes with recalculateAll set drop the queue and recompute
        // every segment with the new type.
        if ((ordinal == 0 || ordinal == 1) && event.recalculateAll) {
            cancelComputeTasks()
            computeAllSegments(computeTypeFlow.value.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTaskResult) {
        // The edit result is read back as track meta; when meta is present, the plan is stored as
        // a track. The rows and the cache are rebuilt whether or not meta came back.
        if (event.requestCode == 12442) {
            OnTaskResult.handleResult(event) { data ->
                TrackScreenEditHelper.readTrackMeta(data)?.let { savePlanAsTrack(it) }
                onTrackChanged2(false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NoGoPlaceChanged) {
        handleNoGoPlace(event.place)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LocationState) {
        // Location fixes are ignored while a point is being reordered. Only the lowest-keyed
        // placeholder that waits for a location is filled.
        if (!inProgress.value && event.flag) {
            // fill the first placeholder waiting for a location
            val states = pointStates
            val waiting = states.value.filter { it.value is EmptyLocation }
            val number = waiting.keys.firstOrNull()
            if (number != null) {
                val index = number
                val controller = mapController
                val config = controller.getMapSelection().settings
                // Rows 0 and 1 are used as they are. Otherwise the value is one past the visible
                // index of the last real point above the row. Example: rows [A, B, waiting] give
                // B's index 1, plus 1, which is 2.
                config.colorOverride = if (index >= 0 && index < 2) {
                    index
                } else {
                    val items = controller.getMapSelection().items
                    val previous = mergedFlow.value.subList(0, index).filterIsInstance<SelectionPointItem>()
                    items.indexOfVisible(previous.last().selectionPoint) + 1
                }
                // The fix is added as a selection point; the override set above places it instead
                // of the end.
                controller.getMapSelection().addPointAtEnd(event.location)
                // the insert position holds for this point only
                config.colorOverride = null
                // Only the filled placeholder is removed. The remaining keys stay where they are.
                val map = states.value.toMutableMap()
                map.remove(index)
                states.value = map
                // In navigation mode, the second point triggers a long camera animation that fits
                // the whole plan track and clears any queued camera actions.
                if (navigationMode && controller.getMapSelection().items.getPoints().size == 2) {
                    val track = getPlanAsTrack2Cached()
                    if (track != null) {
                        val action = FitLocationsAction(track.points.toTypedArray())
                        action.duration = AnimationDuration.LONG
                        action.zoomFactor = 0.5f
                        controller.performAction(action, QueueMode.FORCE_CLEAR_QUEUE)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NoGoPlaceSelected) {
        handleNoGoPlace(event.place)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NoGoPlaceRemoved) {
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 5) {
            (Logger.logger ?: LoggerDefault).logW(Logger.getTag(category, null), "onEvent($event)", null)
        }
        handleNoGoPlace(event.place)
    }

    /**
     * Replaces whatever entry row index held with a placeholder that waits for a location, without
     * shifting other rows.
     */
    fun setPointManual(index: Int) {
        val states = pointStates
        val map = states.value.toMutableMap()

        map[index] = EmptyLocation()
        states.value = map
    }

    fun clearModel2() {
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.getTag(category, null),
                "clearModel(), initialized: ${isInitialized()}, save: ${
                    saveOnClear && mapController.getMapSelection().items.getCount() > 0 &&
                        RoutePlannerSettings.autoSavePref.value
                }",
                null
            )
        }
        if (!isInitialized()) {
            return
        }
        cancelComputeTasks()
        // Saving needs all of these: the plan is still meant to be kept, the selection has points,
        // and auto-save is on. In addition, the screen was either not opened for a handed-in
        // track, or the selection still holds imported tracks.
        if (
            saveOnClear &&
            mapController.getMapSelection().items.getCount() > 0 &&
            RoutePlannerSettings.autoSavePref.value &&
            // Protect automatically handled imported routes from being overwritten
            (!savedStateHandle.contains("track") && !savedStateHandle.contains("track_id") ||
                mapController.getMapSelection().importedTracks.isNotEmpty())
        ) {
            // Otherwise the cache file for the current mode is deleted, so the next planner does
            // not restore this plan.
            saveState2()
        } else {
            if (category.minLevel.priority <= 3) {
                (Logger.logger ?: LoggerDefault).logD(Logger.getTag(category, null), "clearState()", null)
            }
            FileUtils.delete(File(Dirs.getDirCache(StoragePaths.CACHE), planFileName), true)
        }
        // Resetting initState makes later calls to this method and to saveState2 return at once.
        initState.reset()
    }

    fun saveState2() {
        if (!isInitialized()) return
        // Plans made in navigation mode are never written to the cache.
        if (navigationMode) return

        val rid = routeId.value
        val m = mapController
        val state = RoutePlanState()
        state.trackId = rid
        state.contentState = m.createContentState()
        state.selectionData = m.getMapSelection().createState().data
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.getTag(category, null),
                "saveState(), state: ${state.selectionData.size}",
                null
            )
        }
        // The file holds the linked track id, the map's content state and the raw selection data.
        // Its name depends on planToPoint, so both plan modes keep separate files.
        val bytes = state.getAsBytes()
        FileUtils.saveBytes(
            bytes,
            File(Dirs.getDirCache(StoragePaths.CACHE), planFileName),
            false,
        )
    }

    fun computeTrackAsync(track: Track, first: Long, second: Long) {
        // The decorated result is not kept here; only loadState reflects the work, moving from
        // loading back to reset when the IO coroutine ends.
        loadState.showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            decorateTrack(track)
            loadState.reset()
        }
    }

    // --- Track generation ---

    fun onTrackChanged2(keepCache: Boolean) {
        // Rebuilds everything derived from the selection: the cached plan track, trackFlow, the
        // point rows and the placeholders. It ends by posting a TrackChangedEvent.
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 5) {
            (Logger.logger ?: LoggerDefault).logW(
                Logger.getTag(category, null),
                "onTrackChanged($keepCache)",
                null
            )
        }

        // clear cache if points structure changed
        if (!keepCache) {
            // Passing false forces the next getPlanAsTrack2Cached call to decorate the selection
            // again.
            cachedTrack = null
        }

        // trackFlow is refreshed even when the rest is skipped below.
        trackFlow.value = getPlanAsTrack2Cached()

        // Rows are left alone while a point is dragged or reordered, so the panel does not jump
        // during the gesture.
        if (mapController.getMapSelection().changedPointId != -1 || inProgress.value) {
            return
        }

        val oldPoints = routeItems.value.map { it.selectionPoint }
        val allPoints = mapController.getMapSelection().items.getPoints()

        if (allPoints.isEmpty()) {
            // Edge case - delete all points at once -- AUTO REMOVE
            planToPoint = false
            val states = pointStates
            val map: MutableMap<Int, PlannerItem> = states.value.toMutableMap()
            // Keeps two open rows at 0 and 1. Example: {0: P} gains an empty row at 1. {0: P, 1:
            // Q} stays as it is. Any other shape is replaced by two fresh empty rows.
            if (map.size == 1 && map.containsKey(0)) {
                map[1] = EmptyField()
            } else if (map.size == 1 && map.containsKey(1)) {
                map[0] = EmptyField()
            } else if (map.size == 2 && map.containsKey(0) && map.containsKey(1)) {
            } else {
                map.clear()
                map.putAll(listOf(0 to EmptyField(), 1 to EmptyField()))
            }
            states.value = map
        } else if (allPoints.size + 1 == oldPoints.size) {
            // detect which point was removed
            val oldIds = oldPoints.map { it!!.id }
            val newIds = allPoints.map { it.id }
            // A count lower by exactly one means exactly one id vanished. This takes it, so it
            // relies on point ids being unique.
            val removedId = (oldIds - newIds.toSet()).first()

            // The removed point's row in the merged list, from before this rebuild, marks where
            // placeholders must shift.
            val pointIndex = mergedFlow.value.indexOfFirst {
                (it as? SelectionPointItem)?.selectionPoint?.id == removedId
            }

            val states = pointStates
            // While a new point is dragged in, the placeholders stay as they are. A plan reduced
            // to one point with no placeholders gets an empty row where the removed point was.
            val updated: Map<Int, PlannerItem> = if (mapController.getMapSelection().draggedPointId != -1) {
                // New point dragged in -- KEEP SAME
                states.value
            } else if (allPoints.size == 1 && states.value.isEmpty()) {
                // Edge case - programmatically add point -- AUTO ADD TO POSITION
                mapOf(pointIndex to EmptyField())
            } else {
                val map = states.value.toMutableMap()
                // Ascending order moves each key down into the slot just freed. Example: removing
                // row 1 turns {2: P, 3: Q} into {1: P, 2: Q}.
                for (symbolInd in map.keys.filter { pointIndex <= it }.sorted()) {
                    val symbol = map.remove(symbolInd)!!
                    map[symbolInd - 1] = symbol
                }
                map
            }
            states.value = updated
        }

        // add all points as items
        val computeITypes = ComputeTypeRegistry
            .getComputer(Settings.getNavigationSource().computeSource).allTypes
        // Each row gets the point's icon and the segment that ends in it, meaning the track stored
        // on the previous point. The first point has none.
        val items = allPoints.mapIndexed { i, pb ->
            val prefStart = mapController.getMapSelection().layer.toLocusPoint(pb)

            // segment that ends in this point
            val previous = allPoints.getOrNull(i - 1)
            val prefSubtrack = if (previous != null) {
                mapController.getMapSelection().items.getTrackOf(previous)?.track
            } else {
                null
            }
            val icon = BitmapImage(GeoDataUtils.getIconBitmap(prefStart, 0)!!)
            val computeTypeId = if (prefSubtrack != null) TrackParams.getComputeTypeId(prefSubtrack) else null

            // image resource
            val computeIType = computeITypes.singleOrNull {
                prefSubtrack != null && it.id == TrackParams.getComputeTypeId(prefSubtrack)
            }
            // The type's image is used only when exactly one type matches the segment's type id;
            // otherwise the edit icon is shown.
            val imgRes = computeIType?.imageRes ?: R.drawable.ic_edit
            SelectionPointItem(
                prefStart, icon, pb,
                computeTypeId,
                imgRes,
                prefSubtrack?.stats,
            )
        }

        routeItems.value = items

        // Optionally dummy items
        if (oldPoints.isEmpty() && allPoints.size == 1 && pointStates.value.none { it.value is EmptyLocation }) {
            // dummy start or end
            pointStates.value = mapOf((if (!planToPoint) 1 else 0) to EmptyField())
        } else if (oldPoints.isEmpty() && allPoints.size == 1) {
            // For the first point: a GPS location keeps only the empty rows, since the waiting
            // placeholder has been served. Any other location keeps only the rows that wait for a
            // location.
            pointStates.value = pointStates.value.filter {
                if (AppHelpers.isGpsLocation(allPoints.first().location)) {
                    it.value is EmptyField
                } else {
                    it.value is EmptyLocation
                }
            }
        } else if (oldPoints.size < allPoints.size) {
            // first position that differs from the previous state
            val ind = (0 until allPoints.size).indexOfFirst {
                // Compares ids position by position. The first mismatch, or the first new position
                // past the old list, marks the added point.
                oldPoints.getOrNull(it)?.id != allPoints[it].id
            }
            // The added point's kind picks which placeholders survive, as in the single-point case
            // above.
            pointStates.value = pointStates.value.filter {
                if (AppHelpers.isGpsLocation(allPoints[ind].location)) {
                    it.value is EmptyField
                } else {
                    it.value is EmptyLocation
                }
            }
        }

        // Listeners learn whether the cached track was kept.
        dispatchEvent(TrackChangedEvent(keepCache))
    }

    /**
     * Creates the plan Track from current map selection points.
     */
    fun createPlanTrack(): Track {
        // A fixed negative id marks the track as the in-memory plan, not a stored one.
        val track = Track()
        track.id = -10L

        val appearance = GeoDataStyle("")
        appearance.lineStyle = Settings.trackDefLineStyle.value as LineStyle
        track.styleNormal = appearance

        // First check if a route has been loaded
        val savedTrack = TrackUtils.getTrack(routeId.value)
        // A plan linked to a stored track copies that track's name and its source parameter;
        // otherwise the name is built from the first and last points.
        if (savedTrack != null) {
            track.q(savedTrack.name)
            track.addParameter(30, TrackParams.getSourceParam(savedTrack))
        } else {
            // generate name from the points
            val points = mapController.getMapSelection().items.getPoints()
            // A single point, or none, yields the temporary-path name.
            if (points.size > 1) {
                val from = points[0].location!!
                val to = points[points.size - 1].location!!
                track.name = generateName(from, to)
            } else {
                track.name = ResourceUtils.getStringRes(R.string.temporary_path)
            }
        }

        // Maps the compute type's reference type to an activity type. Types without an entry end
        // up as 0.
        val iconRes = when (computeTypeFlow.value.referenceType) {
            0, 1, 6 -> 12
            2, 4, 5, 9, 13 -> 20
            3 -> 19
            7 -> 13
            8 -> 22
            10, 11 -> 15
            12 -> 1
            else -> null
        }
        track.activityType = iconRes ?: 0
        return track
    }

    private fun generateName(from: locus.api.objects.extra.Location, to: locus.api.objects.extra.Location): String {
        val category = LogCategory.DEFAULT
        // Both ends need valid coordinates; otherwise the untitled text is returned.
        if (LocationUtils.isValid(from) && LocationUtils.isValid(to)) {
            val startInfo = OfflineAddress.getFirstPoint(from.latitude, from.longitude, 2)
            val endInfo = OfflineAddress.getFirstPoint(to.latitude, to.longitude, 2)

            // Offline lookups that find nothing at either end also give the untitled text.
            if (startInfo == null && endInfo == null) {
                if (category.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).logW(
                        Logger.getTag(category, null),
                        "generateName($from, $to), unable to get offline addresses",
                        null
                    )
                }
                return ResourceUtils.getStringRes(R.string.untitled)
            }
            // When only one end has an address, its title alone names the track.
            if (endInfo == null) {
                return TrackUtils.getPointTitle(startInfo!!)
            }
            if (startInfo == null) {
                return TrackUtils.getPointTitle(endInfo)
            }

            val startName = TrackUtils.getPointTitle(startInfo)
            val endName = TrackUtils.getPointTitle(endInfo)
            // Equal titles are shown once, an untitled end is dropped, and two distinct titles
            // become "start > end", e.g. "Riverside > Old Town".
            return if (startName == endName) {
                startName
            } else if (startName == ResourceUtils.getStringRes(R.string.untitled)) {
                endName
            } else if (endName == ResourceUtils.getStringRes(R.string.untitled)) {
                startName
            } else {
                "$startName > $endName"
            }
        } else {
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).logW(
                    Logger.getTag(category, null),
                    "generateName($from, $to), invalid parameters",
                    null
                )
            }
            return ResourceUtils.getStringRes(R.string.untitled)
        }
    }

    /**
     * Example: placeholders {1: P, 3: Q} with row 1 removed become {2: Q}. If the panel then holds
     * at most one real point, the placeholders are topped up so that rows 0 and 1 stay open.
     */
    fun removePointAt(index: Int) {
        // shift placeholders behind the removed position
        val states = pointStates
        val map = states.value.toMutableMap()
        map.remove(index)

        val diffs = map.keys.filter { index < it }
        // The double sort yields ascending order, so each key moves into a slot that is already
        // free.
        for (symId in diffs.sortedDescending().reversed()) {
            val symbol = map.remove(symId)!!
            map[symId - 1] = symbol
        }

        states.value = map

        // Add dummy automatically
        val currList = routeItems.value
        // Only a plan with at most one real point is topped up. With no placeholders left, one
        // empty row goes after the point, or before it in plan-to-point mode.
        if (currList.size <= 1) {
            if (states.value.isEmpty()) {
                states.value = mapOf((if (!planToPoint) 1 else 0) to EmptyField())
                return
            }
            if (states.value.size == 1) {
                val updated = states.value.toMutableMap()
                // A lone placeholder gets a partner on the other side, and the plan leaves
                // plan-to-point mode.
                updated[if (states.value.containsKey(0)) {
                    1
                } else {
                    0
                }] = EmptyField()
                states.value = updated
                planToPoint = false
            }
        }
    }

    /**
     * Turns a changed point index into segment computations. Segment k runs from point k to point
     * k + 1.
     */
    fun doComputeTrack2(index: Int, code: Int, refTimeType: ReferenceTimeMode) {
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.getTag(category, null),
                "doComputeTrack($index, $code, $refTimeType)",
                null
            )
        }
        // The point count is read fresh, so index 0 of a single-point plan still asks for segment
        // 0. startComputeTask2 then drops it for lack of an end point.
        val pointsCount = mapController.getMapSelection().items.getPoints().size
        when (refTimeType) {
            ReferenceTimeMode.ONLY_AFTER ->
                computeSegment(this, Math.max(0, index), code, isComputeInstructionsEnabled())
            // Example with 4 points: index 0 computes segment 0, index 3 computes segment 2, and
            // index 2 computes segments 1 and 2.
            ReferenceTimeMode.BEFORE_AND_AFTER -> when (index) {
                0 -> computeSegment(this, index, code, isComputeInstructionsEnabled())
                pointsCount - 1 -> computeSegment(this, index - 1, code, isComputeInstructionsEnabled())
                else -> {
                    computeSegment(this, index - 1, code, isComputeInstructionsEnabled())
                    computeSegment(this, index, code, isComputeInstructionsEnabled())
                }
            }
        }
    }

    fun computeAllSegments(profile: Int) {
        val ms = mapController.getMapSelection()
        // Refreshes the selection before reading its points, so the loop sees current segments.
        ms.refresh()
        val items = ms.items
        val points = items.getPoints()
        points.forEachIndexed { index, pb ->
            if (index != points.size - 1) {
                var shouldCompute = true
                // A straight-line segment keeps its shape when it already has real geometry and
                // the keep-straight setting is on. An empty or generated straight segment is
                // computed again.
                if (items.getTrackOf(pb)?.track?.let(TrackParams::getComputeTypeId) == 100) {
                    // keep straight segment if it already has route geometry and the option is set
                    val track = items.getTrackOf(pb)?.track
                    if (track != null && !TrackUtils.isEmptyOrGenerated2(track) &&
                        RoutePlannerSettings.keepStraightSegmentsPref.value
                    ) {
                        shouldCompute = false
                    }
                }
                if (shouldCompute) {
                    // A profile of 0 or more forces one type on all segments. A negative profile
                    // keeps each segment's own type, falling back to the global type when the
                    // segment has none.
                    val computeTypeId = if (profile >= 0) profile else items.getTrackOf(pb)?.track?.let(TrackParams::getComputeTypeId) ?: computeTypeFlow.value.id
                    doComputeTrack2(index, computeTypeId, ReferenceTimeMode.ONLY_AFTER)
                }
            }
        }
    }

    /**
     * Applies the pending move from [pendingRemoval]: moves the point of the stored item by
     * the stored offset and ends the reordering.
     */
    fun confirmPendingRemoval() {
        // Locking on the flow makes two confirmations run one after the other, so only one applies
        // the move.
        synchronized(pendingRemoval) {
            val pr = pendingRemoval.value
            if (pr != null) {
                val sourcePoint = pr.first
                val sectionIndex = pr.second
                pendingRemoval.value = null
                val ms = mapController.getMapSelection()
                // The item id must match exactly one row, or single throws.
                val point = routeItems.value.single { it.id == sourcePoint }.selectionPoint
                val mapIndex = routeItems.value.indexOfFirst { it.id == sourcePoint }
                // Example: the item in row 2 with an offset of -1 is moved to position 1.
                ms.reorderPoint2(point, mapIndex + sectionIndex)
                // inProgress is cleared before the rebuild, because onTrackChanged2 stops early
                // while it is still set.
                inProgress.value = false
                onTrackChanged2(false)
            } else {
                inProgress.value = false
            }
        }
    }

    /**
     * Saves the planned track with the name, folder and style set in the track editor ([meta]) as
     * a new track of the library; the plan then refers to the saved track.
     */
    fun savePlanAsTrack(meta: TrackScreenEditActivity.TrackMeta) {
        // Nothing is saved when no plan track can be built.
        val track = getPlanAsTrack2Cached() ?: return
        TrackScreenEditHelper.applyMetaToTrack(track, meta)
        // The chosen folder is remembered under its own preference key.
        PaidStorage.prim.putPref(meta.folderId, "KEY_I_RP_LAST_FOLDER_ID")
        val id = AppUtils.getTracksDatabase().insertTrackItem(track, meta.folderId)
        // A negative id from the database means the insert failed. The plan stays unlinked and
        // will still be auto-saved.
        if (id < 0) {
            Toaster.showWarning(R.string.problem_whoops)
            return
        }
        routeId.value = id
        // The plan now lives in the library, so clearModel2 deletes the cache file instead of
        // saving it.
        saveOnClear = false
        Toaster.show(ResourceUtils.getStringFormat(arrayOf<Any?>(track.name), R.string.track_X_saved), ToastDuration.SHORT)
    }

    /**
     * Returns the plan track, built once and then kept in cachedTrack until onTrackChanged2(false)
     * clears it. Building it also adds or removes the distance marker layer on the map.
     */
    fun getPlanAsTrack2Cached(): Track? {
        val cached = cachedTrack
        if (cached != null) {
            return cached
        }
        // Only timing for the debug log below.
        val start = System.currentTimeMillis()
        val data = createPlanTrack()
        val selection = mapController.getMapSelection()
        val name = data.name
        val param = TrackParams.getSourceParam(data)
        val mode = DecorationMode.DEFAULT
        val track = Track()
        track.name = name
        // Only the name and a non-empty source parameter are taken from createPlanTrack; the
        // decorator fills the rest from the selection.
        if (TextUtil.hasText(param)) {
            track.addParameter(30, param)
        }
        track.styleNormal = null
        track.J0 = true
        // A null result is cached too, so the null is returned until the cache is cleared.
        val decorated = TrackDecorator.decorate(selection, track, mode)
        cachedTrack = decorated
        if (decorated != null) {
            // The decorated track is tagged with a fixed source value.
            TrackParams.setSource(decorated, 56.toByte())
        }
        // When the setting is on and a track exists, distance markers are shown on the map under a
        // fixed key; otherwise any markers under that key are removed.
        if (Settings.getBooleanSetting19().value && cachedTrack != null) {
            val marks = DistanceMarkerLayer(Objects.requireNonNull(cachedTrack)!!, true)
            mapController.getMapItems().add("MAP_ITEM_TRACK_MARKS", marks, marks.priority)
        } else {
            mapController.getMapItems().remove("MAP_ITEM_TRACK_MARKS")
        }
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.getTag(category, null),
                "getPlanAsTrack(), decorator finished in ${System.currentTimeMillis() - start}ms",
                null
            )
        }
        return cachedTrack
    }

    fun decorateTrack(track: Track): Track? {
        // The expert interpolation setting picks the decoration mode; otherwise the empty mode is
        // used.
        val mode = if (ExpertSettings.interpolatePref.value) DecorationMode.INTERPOLATE else DecorationMode.EMPTY
        return TrackDecorator.decorate(mapController.getMapSelection(), track, mode)
    }

    // --- Members that the planner screen's pieces reach through the activity ---

    /**
     * The map content that the planner screen shows: its camera, its action queue and its map
     * selection. The route planner activity hands in its map fragment's content when it creates
     * the map (the trip generator moves this camera, the location picker edits this selection).
     */
    lateinit var locationState: app.map.action.MapContent

    /**
     * The map selection that holds this plan's points and tracks, read when a map tap is handled
     * (the tap handler casts it to the planner's track selection layer).
     */
    val selectionLayer: dagger.Lazy<Any> = dagger.Lazy<Any> { mapController.getMapSelection() }

    /**
     * Bottom offset in pixels that the floating buttons of the planner are moved up by while the
     * bottom sheet covers the map.
     */
    val bottomOffset: MutableStateFlow<Int> = MutableStateFlow(0)

    /**
     * The bottom sheet's value as the sheet publishes it; it is [sheetState] (saved on clear as
     * the panel's expanded flag).
     */
    val fabMapContent: MutableStateFlow<SheetValue>
        get() = sheetState

    /**
     * Size of the bottom panel as the sheet sets it (0 while the plan has fewer than two points);
     * it is [panelSize] (saved on clear).
     */
    val fabPanelBR: MutableStateFlow<Int>
        get() = panelSize

    /**
     * The planner's items (route points merged with the placeholders of points still to be
     * filled), as the location picker reads them.
     */
    val items: PlannerItems = PlannerItems(mergedFlow)

    /** The planner's merged items; [state] is the list shown in the panel. */
    class PlannerItems(val state: StateFlow<List<PlannerItem>>)

    /**
     * Starts the wait for the current location at [index] of the merged items: the placeholder
     * is filled by the next available location (see onEvent(LocationState)), as
     * [setPointManual] does.
     */
    fun startJob(index: Int) {
        setPointManual(index)
    }

    /**
     * Marks on the map where the planner's row [row] (an index of the merged items, or null) that
     * waits for a location puts its point.
     */
    private fun TrackSelectionLayer.highlight(row: Any?) {
        // from its callers: pendingSelection holds the placeholder row that RoutePlannerStateAction kind 0
        // opened the search for; the merged rows count the placeholders (pointStates' keys), the selection
        // only its route points, and a row that no longer waits clears the mark
        val index = row as? Int
        // Converts a merged row into a position among the real points by subtracting the
        // placeholders above it. Example: placeholders {0, 3} and row 3 give 3 - 1 = 2.
        val slots = pointStates.value
        highlightSlot(if (index == null || !slots.containsKey(index)) null else index - slots.keys.count { it < index })
    }

    /**
     * Id of the track that the plan was loaded from (-1 for a new plan), as the planner's menu
     * reads it: it offers overwriting only a stored track (an id of 0 or more). It is [routeId].
     */
    val selectedProfileId: StateFlow<Long>
        get() = routeId

    /** The planner's merged items as the planner's menu reads them; it is [mergedFlow]. */
    val routeState: StateFlow<List<PlannerItem>>
        get() = mergedFlow

    /**
     * Whether a computation runs, as the planner's menu reads it (it disables the items that
     * need a finished plan); it is [inProgress].
     */
    val menuState: StateFlow<Boolean>
        get() = inProgress

    companion object {
        @JvmStatic
        fun isComputeInstructionsEnabled(): Boolean {
            // The preference is read on each call, with true as its default.
            return PrefBoolean("KEY_B_NAVIGATE_COMPUTE_INSTRUCTIONS", true).value
        }

        /**
         * Queues one segment with the current navigation source's provider, no alternatives and no
         * view delegate.
         */
        @JvmStatic
        fun computeSegment(vm: RoutePlannerViewModel, startIndex: Int, computeType: Int, computeInstructions: Boolean) {
            vm.startComputeTask2(
                startIndex,
                Settings.getNavigationSource().computeSource,
                computeType,
                null,
                computeInstructions,
                null
            )
        }
    }
}

/**
 * Tracks loaded into the selection (loadTrackToSelectionExtra and the route results both store
 * them as per-point groups). From its only caller, clearState(): a plan opened for a handed-in
 * track is stored again only while the selection still holds such tracks.
 */
private val MapSelection.importedTracks: List<app.overlay.TrackItem>
    get() = items.groups.values.flatMap { it.points.asList() }
