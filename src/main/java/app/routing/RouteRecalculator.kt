package app.routing

import com.dradenia.locus.data.directions.nogo.NoGoPlace
import events.RouteComputeStartEvent
import app.location.guidance.TrackNavigator as GuidanceTarget
import altitude.LocationTracker
import app.logging.LogCategories
import app.map.util.LocusUtils
import app.nogo.NoGoPlaceManager as NoGoTools
import trackdata.TrackParams
import app.location2.RouteRequest as RouteDefinition
import app.location2.RouteListener
import app.location2.GpsLocationListener
import app.location2.RouteResult
import app.location.guidance.NavigationFactory
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.track4.mergeTrackList
import navigation.NavMode
import routejob.RouteComputeJob
import routejob.RouteComputeListener
import app.track4.getSubTrackFrom
import app.track4.getSubTrack2
import places.PlaceSource as WaypointTypes
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.Dispatchers
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import kotlinx.coroutines.launch

/**
 * Recalculation of the guided route (new via point, no-go place, or the rest of the track) and
 * the route computation it starts. These members stood in app.helpers.AppHelpers (R8 merged them
 * there); their callers name this class (app.routing.RouteRecalculator / routing.RouteRecalculator).
 */
object RouteRecalculator {

    private inline fun logDebug(category: LogCategory, message: () -> String) {
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), message(), null)
        }
    }

    private inline fun logWarn(category: LogCategory, error: Throwable?, message: () -> String) {
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null), message(), error)
        }
    }

    private inline fun logError(category: LogCategory, error: Throwable?, message: () -> String) {
        if (category.minPriority.value <= 6) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), message(), error)
        }
    }
    /**
     * Set by computeRoute only for definitions that contain a GPS point. The next computeRoute
     * cancels it.
     */
    @JvmField
    var activeComputation: RouteComputation? = null

    @JvmField
    var lastListener: RouteListener? = null

    /** Number of the last computation started, handed to its listener as the request id. */
    @JvmField
    var requestCount: Int = 0

    /**
     * Prepares the route definition and the kept track parts for a new via point placed along the route.
     */
    @JvmStatic
    fun prepareRecalculateViaPointAlong(
        oldTarget: GuidanceTarget,
        newVia: Point,
        fromStart: Int,
    ): Triple<RouteDefinition, Track?, Track?> {
        logDebug(LogCategory.CORE) { "prepareRecalculateOverViaPointAlong($oldTarget, $newVia, $fromStart)" }
        // fromStart indexes the track's point list G0 and must lie in 0 until its size. The point
        // at that index is used both as the start and as the rejoin point.
        val current = oldTarget.track.G0[fromStart] as Location
        val profile = TrackParams.getComputeTypeId(oldTarget.track)

        val meta = RouteDefinition(profile, null)
        val firstTrack: Track?
        var lastTrack: Track? = null
        // At index 0 there is no driven part to keep. The route starts from a GPS location, or
        // from the last known location if none is available.
        if (fromStart == 0) {
            var type = WaypointTypes.GPS.id  // Use GPS loc
            var loc = LocationTracker.getValidLocation(3, false)
            if (loc == null) {
                type = WaypointTypes.LAST_LOCATION.id  // Use last loc
                loc = LocationTracker.getLastLocation(true)
            }
            meta.addPlace(type, "", loc, false)
            firstTrack = null
        } else {
            meta.addPlace(WaypointTypes.POINT.id, current.X.toString(), current, false)
            firstTrack = getSubTrack2(oldTarget.track, 0, fromStart)
        }
        meta.addPlace(WaypointTypes.VIA_NEW.id, newVia.b, newVia.G0, false)
        // Before the last point, the route returns to the same track point after the via, and the
        // rest from fromStart is kept as lastTrack. Example: with 10 points and fromStart 4, the
        // definition is point 4, via, point 4, with subTrack(track, 0, 4) and subTrackFrom(4,
        // track). At the last index the route ends at the final point with no kept tail.
        if (fromStart < oldTarget.track.G0.size - 1) {
            meta.addPlace(WaypointTypes.POINT.id, current.X.toString(), current, false)
            lastTrack = getSubTrackFrom(fromStart, oldTarget.track)
        } else {
            val last = oldTarget.track.G0.last() as Location
            meta.addPlace(WaypointTypes.POINT.id, "", last, false)
        }
        return Triple(meta, firstTrack, lastTrack)
    }

    /**
     * Prepares the route definition and the kept track parts for a new via point placed towards the target.
     */
    @JvmStatic
    fun prepareRecalculateViaPointTarget(
        oldTarget: GuidanceTarget,
        newVia: Point,
        targetFrom: Int,
    ): Triple<RouteDefinition, Track?, Track?> {
        logDebug(LogCategory.CORE) { "prepareRecalculateOverViaPointTarget($oldTarget, $newVia, $targetFrom)" }
        val vias = oldTarget.waypoints
        val target = oldTarget.target
        val targetIdx = LocusUtils.getNavIndex(target)
        var viaPrev: Point? = null
        var viaNext: Point? = null
        // Only via points at or after the target's route index count. viaPrev ends as the last
        // qualifying via seen before the first one at or after targetFrom, which becomes viaNext.
        // Example: target at 0, vias at 10, 30 and 50, and targetFrom 35 give viaPrev 30 and
        // viaNext 50.
        for (pt in vias as List<Point>) {
            if (LocusUtils.getNavIndex(pt) < targetIdx || !LocusUtils.isViaPoint(pt)) continue
            if (LocusUtils.getNavIndex(pt) >= targetFrom) {
                viaNext = pt
                break
            }
            viaPrev = pt
        }

        val profile = TrackParams.getComputeTypeId(oldTarget.track)

        val meta = RouteDefinition(profile, null)
        var firstTrack: Track? = null
        var lastTrack: Track? = null
        // The location is read even when viaPrev becomes the start, because type is still used for
        // the settings below.
        var type = WaypointTypes.GPS.id  // Use GPS loc
        var loc = LocationTracker.getValidLocation(3, false)
        if (loc == null) {
            type = WaypointTypes.LAST_LOCATION.id  // Use last loc
            loc = LocationTracker.getLastLocation(true)
        }

        // first via
        if (viaPrev != null) {
            meta.addPlace(WaypointTypes.POINT.id, viaPrev.b, viaPrev.G0, false)
            // The track before viaPrev and after viaNext is kept. Only the stretch between them
            // goes into the definition.
            firstTrack = getSubTrack2(oldTarget.track, 0, LocusUtils.getNavIndex(viaPrev))
        } else {
            meta.addPlace(type, "", loc, false)
        }

        // modified via
        meta.addPlace(WaypointTypes.VIA_NEW.id, newVia.b, newVia.G0, false)

        // last via
        if (viaNext != null) {
            meta.addPlace(WaypointTypes.POINT.id, viaNext.b, viaNext.G0, false)
            lastTrack = getSubTrackFrom(LocusUtils.getNavIndex(viaNext), oldTarget.track)
        } else {
            // use old target now
            val last = oldTarget.track.G0.last() as Location
            meta.addPlace(WaypointTypes.POINT.id, "", last, false)
        }
        // Timeout and voice settings are set only when a GPS location was found, whichever point
        // actually starts the route.
        if (type == WaypointTypes.GPS.id) {
            meta.course = loc.e(12.toByte())
            meta.avoidManeuverDuration = 5
        }
        return Triple(meta, firstTrack, lastTrack)
    }

    /**
     * Recalculate route from specified start.
     */
    @JvmStatic
    fun recalculateRoute(
        oldTarget: GuidanceTarget,
        viaNew: Point?,
        toRemove: NoGoPlace?,
        fromStart: Int,
    ) {
        try {
            val track = oldTarget.track
            val profile = TrackParams.getComputeTypeId(oldTarget.track)

            val category = LogCategories.routeCompute
            logDebug(category) { "recalculate($oldTarget, $viaNew, $track, $profile), start" }
            val listener = RecalculatedRouteListener(oldTarget, viaNew, fromStart)
            // The latest listener stays referenced from lastListener.
            lastListener = listener

            // prepare builder
            val meta = RouteDefinition(profile, null)
            var type = WaypointTypes.GPS.id
            var loc = LocationTracker.getValidLocation(3, false)
            if (loc == null) {
                type = WaypointTypes.LAST_LOCATION.id
                loc = LocationTracker.getLastLocation(true)
            }
            // The route always starts at the current position: a GPS location, or the last known
            // location when getGpsLocation returns null.
            meta.addPlace(type, "", loc, false)

            // Without a new via, the route goes straight to the track's last point.
            if (viaNew != null) {
                meta.addPlace(WaypointTypes.VIA_NEW.id, viaNew.b, viaNew.G0, false)
            } else {
                val last = track.G0.last() as Location
                meta.addPlace(WaypointTypes.POINT.id, "", last, false)
            }
            // The original route is followed only when guidance is not off-route and followRoute
            // is set.
            // from its callers: the guided track follows a route when its waypoints carry
            // navigation (TrackNavigator.hasRouteWaypoint)
            meta.followOriginal = !oldTarget.isOffTrack && oldTarget.hasRouteWaypoint
            if (type == WaypointTypes.GPS.id) {
                meta.course = loc.e(12.toByte())
                meta.avoidManeuverDuration = 5
            }
            if (toRemove != null) {
                // Lazy creation is double-checked under a lock on the interned literal
                // "NoGoTools". Any other code that creates NoGoTools.instance must lock the same
                // literal for a single instance to hold.
                var tools = NoGoTools.instance
                if (tools == null) {
                    synchronized("NoGoTools") {
                        tools = NoGoTools.instance
                        if (tools == null) {
                            tools = NoGoTools()
                            NoGoTools.instance = tools
                        }
                    }
                }
                val noGo = tools!!.removeExpiredPlaces()
                // toRemove is appended to a copy of the current no-go places, and only that copy
                // goes into the definition. The list held by NoGoTools is not changed here.
                val newNoGo: MutableList<Any?> = ArrayList<Any?>(noGo)
                newNoGo.add(toRemove)
                val noGoObject = app.map2.ViewDelegate(21, false)
                noGoObject.target = newNoGo
                meta.preferences = noGoObject
            }
            computeRoute(meta, listener)
            logDebug(category) { "recalculate($oldTarget, $viaNew, $track, $profile), end" }
        } catch (e: Exception) {
            // Every exception is logged and swallowed, so the caller gets no sign that no
            // computation started.
            logError(LogCategory.CORE, e) { "recalculate($oldTarget, $viaNew, $toRemove, $fromStart)" }
        }
    }

    @JvmStatic
    fun computeRoute(definition: RouteDefinition, listener: RouteListener?) {
        // Fewer than two points cannot form a route. The call is logged and dropped without
        // touching the running computation.
        if (definition.places.size < 2) {
            logWarn(LogCategory.CORE, null) {
                "computeRoute(" + definition.places.size + ", " + listener + "), invalid definition"
            }
            return
        }
        // Any running computation is cancelled first, so at most one computation is tracked at a
        // time.
        val current = activeComputation
        if (current != null) {
            current.cancel()
            activeComputation = null
        }
        // The start event is posted before either branch, even when the result only arrives after
        // waiting for a location.
        org.greenrobot.eventbus.EventBus.getDefault().post(RouteComputeStartEvent())
        val size = definition.places.size
        for (i in 0 until size) {
            // The first GPS-type point decides. The computation waits for a location only when
            // getCurrentLocation returns null, and the loop ends either way.
            if (definition.getPlace(i).id == WaypointTypes.GPS.id) {
                // route starts at the GPS location, wait for a fix when none is known yet
                val computation = RouteComputation(definition, listener)
                activeComputation = computation
                logDebug(LogCategory.CORE) { "start(), def: $definition" }
                val location = LocationTracker.getValidLocation(2, true)
                if (location != null) {
                    computation.onLocationReady(location)
                    return
                }
                computation.waitForFix()
                return
            }
        }
        // Definitions without a GPS point go straight to a RouteComputeJob that reports to listener. This
        // path does not set activeComputation, so a later computeRoute does not cancel it.
        RouteComputeJob(definition, RouteResultForwarder(++requestCount, listener)).start()
    }

}

/**
 * A route computation of [RouteRecalculator.computeRoute] that starts at the GPS location: it waits
 * for a GNSS fix (GpsLocationListener, as navigation.AppHelpers' requests do), moves the
 * definition's GPS place to that fix and computes the route (RouteComputeJob). [cancel] ends the
 * wait, or drops the result of a computation already running.
 */
class RouteComputation(private val definition: RouteDefinition, private val listener: RouteListener?) {

    private val fixWait = GpsLocationListener { fix -> onLocationReady(fix) }

    private var job: RouteComputeJob? = null

    @Volatile
    private var cancelled = false

    /** Waits for a fix; one that is known already is handed on at once. */
    fun waitForFix() {
        fixWait.start()
    }

    fun onLocationReady(location: Location) {
        if (cancelled) {
            return
        }
        // from its callers: the GPS place was filled from the location known when the definition
        // was built; the route starts at the fix that ended the wait
        for (i in 0 until definition.places.size) {
            val place = definition.getPlace(i)
            if (place.id == WaypointTypes.GPS.id) {
                definition.places[i] = place.copy(location = location)
            }
        }
        val started = RouteComputeJob(definition, RouteResultForwarder(++RouteRecalculator.requestCount, listener))
        job = started
        started.start()
    }

    fun cancel() {
        cancelled = true
        fixWait.stop()
        job?.let {
            it.cancelled = true
            it.job?.cancel()
        }
    }
}

/**
 * Hands the outcome of a RouteComputeJob to a [RouteListener]: the computed tracks as
 * onPlacesChanged(request id, tracks), a computation that gave no track as onResult(status).
 */
private class RouteResultForwarder(private val requestId: Int, private val listener: RouteListener?) : RouteComputeListener {

    private var delivered = false

    override fun onTracksComputed(tracks: List<Track>) {
        if (tracks.isNotEmpty()) {
            delivered = true
            listener?.onPlacesChanged(requestId, tracks)
        }
    }

    override fun onFinished(status: RouteResult) {
        if (!delivered) {
            // a success without tracks is reported as no track (12500 is the success code)
            listener?.onResult(if (status.code == 12500) RouteResult.NO_TRACK_RESULT.value as RouteResult else status)
        }
    }
}

/**
 * The listener of [RouteRecalculator.recalculateRoute]: the computed route replaces the guided
 * one. The new navigator starts as NavMode.RECALCULATED, which GuidanceManager.startGuidance
 * takes as a refresh of the running guide (stopped with the REFRESH reason, without asking).
 * [mode] is the recalculation mode of the caller (StateHolder), kept for the log.
 */
private class RecalculatedRouteListener(
    private val oldTarget: GuidanceTarget,
    private val viaNew: Point?,
    private val mode: Int,
) : RouteListener {

    override fun onPlacesChanged(id: Int, points: List<*>) {
        val computed = points.firstOrNull() as? Track ?: return
        val old = oldTarget.track
        var route = computed
        val via = viaNew
        if (via != null) {
            // from its callers: the recalculated route ends at a point of the old track (the
            // nearest route point ahead, or the next via point); the old track from there on is
            // kept, as the via-point recalculation keeps its lastTrack
            val viaIndex = LocusUtils.getNavIndex(via)
            if (viaIndex >= 0 && viaIndex < old.G0.size - 1) {
                route = mergeTrackList(arrayListOf(computed, getSubTrackFrom(viaIndex, old)), false, false) ?: computed
            }
        }
        route.name = old.name
        TrackParams.setComputeTypeId(TrackParams.getComputeTypeId(old), route)
        val factory = NavigationFactory(route)
        factory.reason = NavMode.RECALCULATED
        val navigator = factory.create2() ?: return
        logRecalc { "recalculate(), mode $mode, request $id, new route with ${route.G0.size} points" }
        app.locus.util2.LocusUtils.getCache().update(navigator, null, true)
    }

    override fun onResult(result: RouteResult) {
        logRecalc { "recalculate(), mode $mode, failed: $result" }
        val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4)
        toast.text = result.msg
        toast.show(0L)
    }

    private inline fun logRecalc(message: () -> String) {
        val category = LogCategories.routeCompute
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), message(), null)
        }
    }
}
