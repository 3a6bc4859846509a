/*
 * Turns the device rotation matrix and the nearby points into screen markers, radar markers,
 * camera bearing, pitch and roll, a heading trust level and a turn hint, all published through
 * uiState. Locations enter through updateLocation(), which is called from init and can also reach
 * the class through the listener registered there. Each location refreshes the magnetic snapshot,
 * recomputes the declination when the position moved enough, and then either re-prepares the
 * current markers or starts a background reload. updateOverlay() runs per frame: it rotates the
 * sensor matrix to true north, smooths the prepared marker rows over time, projects them,
 * rate-limits the heading trust, optionally records a debug sample and computes the turn hint.
 * preparedMarkers is written under markersLock and read once per frame without the lock;
 * onCleared() unregisters the listener and releases the heading state and recorder.
 */
package app.ar

import android.hardware.GeomagneticField
import android.os.SystemClock
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ar.ExpectedMagneticField
import app.camera.debug.ArDebugSettings
import app.camera.debug.SensorSampleBuffer
import altitude.GnssSourceManager
import app.sylelin.SyleLinRepository
import app.location.guidance.PointGuidance
import app.location.tracking.LocationSource
import app.location.tracking.LocationTracker
import app.locus.dispatch.FrameInfo
import app.locus.dispatch.HeadingState
import app.locus.dispatch.SensorManagerHolder
import app.locus.util.AppHelpers
import app.locus.util2.LocusUtils
import app.dialog.EventViewModel
import geometry.LocationUtils
import com.dradenia.android.library.arView.domain.model.ArCameraProjection
import com.dradenia.android.library.arView.domain.model.ArHeadingTrust
import com.dradenia.android.library.arView.domain.model.ArMarker
import com.dradenia.android.library.arView.domain.model.ArPreparedMarkers
import com.dradenia.android.library.arView.domain.model.ArTurnHint
import com.dradenia.android.library.arView.domain.model.ArUiState
import com.dradenia.android.library.arView.domain.model.RadarMarker
import com.dradenia.android.library.arView.domain.model.ScreenMarker
import com.dradenia.android.library.arView.domain.model.headingTrust
import com.dradenia.android.library.arView.domain.model.relativeBearingDeg
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import locus.api.objects.extra.Location
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.sin
import kotlin.math.sqrt

class ArMarkerViewModel(
    savedStateHandle: SavedStateHandle,
    private val pointsRepository: SyleLinRepository,
    private val markerCalculator: MarkerCalculator,
    val headingSource: SensorManagerHolder,
) : EventViewModel() {
    /**
     * Decoded from the "point" bytes in the saved state; a missing entry or any read failure
     * leaves it null. A negative id is replaced by one generated from latitude, longitude and
     * name, because only ids >= 0 are used as marker overrides and as the turn-hint target.
     */
    private val destinationPoint: Point? = run {
        val bytes = savedStateHandle.get<Any>("point") as? ByteArray
        bytes?.let { decoded -> runCatching { Point().apply { read(decoded) } }.getOrNull() }
            ?.also { p -> if (p.id < 0L) p.id = LocationUtils.generateId(p.location.latitude, p.location.longitude, p.name) }
    }

    /**
     * Written only by updateOverlay(), always through update { copy(...) }, so fields a frame does
     * not set keep their previous values.
     */
    val uiState = MutableStateFlow(ArUiState())
    /**
     * Replaced as a whole inside markersLock; updateOverlay() reads it once per frame into a
     * local, so one frame never mixes two marker sets.
     */
    @Volatile private var preparedMarkers = ArPreparedMarkers.EMPTY
    // Serializes computing and publishing the prepared markers; refreshMarkers() runs both
    // directly and from the background job started in processLocation().
    private val markersLock = Any()
    /**
     * updateOverlay() takes its own rotationMatrix parameter, which shadows this field inside that
     * method.
     */
    @JvmField
    val rotationMatrix = FloatArray(9)
    // Sensor matrix rotated to true north, filled in updateOverlay().
    private val enuMatrix = FloatArray(9)
    // Field strength snapshot used by the heading trust check.
    @Volatile private var magneticField: ExpectedMagneticField? = null
    // Magnetic declination cos/sin used to rotate the sensor matrix to true north.
    @Volatile private var declinationCos: Float = 1f
    @Volatile private var declinationSin: Float = 0f
    /**
     * Marker projection needs isUsable plus a positive view size; the tilt computation needs only
     * isUsable and a non-null bufferToView.
     */
    @Volatile var cameraProjection = ArCameraProjection(0f, 0f, 0f, 0f, 0, 0)
    @Volatile var viewWidth = 0
    @Volatile var viewHeight = 0
    // Threshold passed to turnHint().
    @Volatile var turnThreshold: Float = 0f
    /**
     * Fed back into turnHint() as the previous hint on the next frame; forced to NONE on a target
     * change or on a frame without orientation.
     */
    private var turnHint = ArTurnHint.NONE
    /**
     * -1 means no target; comparing against it detects a change of target.
     */
    private var lastTargetId: Long = -1L
    /**
     * At most one repository load is kept; a new forced update cancels the previous job before
     * launching its own.
     */
    private var updateJob: Job? = null
    @JvmField
    var isTracking = false
    @JvmField
    var isPaused = false
    @JvmField
    var lastRefreshMs = 0L
    /**
     * Starts at 0, so the first frame sees a huge interval and snaps to the prepared values (alpha
     * = 1).
     */
    private var lastInterpolationMs = 0L
    @Volatile var lastSampleNs = 0L
    // Smoothing state of the prepared markers: first = marker list, second = ENU rows,
    // third = distances, fourth = bearings; reset when the marker list changes.
    private val markerSmoothing = FilterStore(19).apply {
        second = FloatArray(0)
        third = FloatArray(0)
        fourth = FloatArray(0)
    }
    private var traceCounter = 0
    /**
     * Set after every marker refresh.
     */
    @Volatile var markersChanged = true

    var lastHeadingTrust: ArHeadingTrust? = null
    // Heading trust state: first = degraded since, second = last change, third = last sample,
    // fourth = current trust.
    private val headingTrustState = FilterStore(20).apply { fourth = ArHeadingTrust.OK }

    /**
     * Anchor for the 100 m movement test; it changes only when a location counts as moved.
     */
    @Volatile private var lastFilteredLocation: Location? = null
    @JvmField
    var headingState: HeadingState? = null
    private val sensorListener = AppContext(this)
    @Volatile private var debugRecorder: SensorSampleBuffer? = null

    // Latest location passed to updateLocation().
    @Volatile internal var lastLocation: Location? = null

    /**
     * Registers for location updates and seeds the state with a forced update, so the declination
     * is computed and a marker load starts at once.
     */
    init {
        LocationTracker.instance.addListener2(sensorListener)
        // Falls back to altitude.LocationTracker.lastLocation when LocationSource returns null.
        updateLocation(LocationSource.getLocation(3, false) ?: altitude.LocationTracker.lastLocation, true)
        // The frame trace recorder exists only while debug tracing is enabled.
        val shouldBeActive = GnssSourceManager.hasBackgroundListener() && ArDebugSettings.debugFrameTrace.get()
        val existing = debugRecorder
        when {
            !shouldBeActive -> {
                debugRecorder = null
                existing?.let { old -> CoroutineScope(Dispatchers.IO).launch { old.release() } }
            }
            existing == null -> debugRecorder = SensorSampleBuffer()
        }
    }

    /**
     * Stores the location, refreshes the field snapshot and declination, and forwards to
     * processLocation() with whether this counts as a move.
     */
    fun updateLocation(loc: Location, force: Boolean) {
        lastLocation = loc
        // Field strength for the heading trust check in updateOverlay().
        if (loc.isGpsLocation) {
            val fix = GeomagneticField(
                loc.latitude.toFloat(), loc.longitude.toFloat(),
                loc.altitude?.toFloat() ?: 0f, System.currentTimeMillis(),
            )
            magneticField = ExpectedMagneticField(
                fix.fieldStrength / 1000f,
                fix.horizontalStrength / 1000f,
            )
        }

        val lastFiltered = lastFilteredLocation
        // For example, a fix 120 m from the anchor counts as moved and one 80 m away does not,
        // unless the anchor was a non-GPS fix and this one is GPS.
        val moved = force || lastFiltered == null ||
            LocationUtils.distance(lastFiltered, loc) > 100.0 ||
            (!lastFiltered.isGpsLocation && loc.isGpsLocation)
        if (moved) {
            lastFilteredLocation = loc
            // Recompute the cos/sin of the declination at the filtered location so the ENU matrix can be rotated to true north.
            val decRad = Math.toRadians(
                GeomagneticField(
                    loc.latitude.toFloat(), loc.longitude.toFloat(),
                    loc.altitude?.toFloat() ?: 0f, System.currentTimeMillis(),
                ).declination.toDouble(),
            )
            declinationCos = cos(decRad).toFloat()
            declinationSin = sin(decRad).toFloat()
        }
        // Only a moved (or forced) location triggers a reload from the repository; other locations
        // just re-prepare the existing list.
        processLocation(loc, moved)
    }

    /**
     * The released flag ensures onRelease() runs at most once per heading state even if this is
     * called repeatedly, such as from onCleared().
     */
    fun resetTracking() {
        val state = headingState
        if (state != null && !state.released) {
            state.released = true
            state.onRelease()
        }
        headingState = null
        lastRefreshMs = 0L
        lastSampleNs = 0L
        isTracking = false
    }

    internal fun processLocation(location: Location, force: Boolean) {
        // Non-forced path re-prepares the current markers on the caller's thread without touching
        // the repository.
        if (!force) { refreshMarkers(null, location); return }
        updateJob?.cancel()
        // Load and prepare run on Dispatchers.Default, off the caller's thread.
        updateJob = viewModelScope.launch(Dispatchers.Default) {
            refreshMarkers(pointsRepository.loadMarkers(location), location)
        }
    }

    private fun refreshMarkers(markerList: List<ArMarker>?, location: Location) {
        // The newest stored location wins, so a background load that finishes late is prepared
        // against where the user is now, not where it started.
        val loc = lastLocation ?: location

        // Ids of the guided point and of the opened point.
        val guidedPoint = (LocusUtils.getCache().currentGuide as? PointGuidance)?.target
        // Ids of the guided and the opened point, with negative ids dropped; the set is empty when
        // neither exists.
        val pointOverrides = listOfNotNull(guidedPoint, destinationPoint).mapNotNullTo(HashSet()) { point ->
            point.id.takeIf { it >= 0L }
        }

        // Single synchronized region computes from a snapshot and publishes — see markersLock above.
        val (markers, traceSeq) = synchronized(markersLock) {
            // A null list means re-prepare the markers already held, against the new location and
            // overrides.
            val src = markerList ?: preparedMarkers.markers
            preparedMarkers = markerCalculator.prepare(src, loc, pointOverrides)
            // The trace number is taken inside the lock, so sequence numbers follow the order in
            // which marker sets were published.
            preparedMarkers to ++traceCounter
        }
        val traceBearing = uiState.value.bearing
        // Trace logging runs only while a background listener is present and the category check
        // passes.
        if (GnssSourceManager.hasBackgroundListener()) {
            val category = LogCategory.f
            if (category.b.a <= 4) {
                val logger = Logger.a ?: LoggerDefault.a
                val tag = Logger.a(category, null)
                val featuredIndices = markers.isFeatured.indices.filter { markers.isFeatured[it] }
                // With no featured markers the override ids are logged instead, which helps tell
                // why nothing was featured.
                val featuredText = if (featuredIndices.isEmpty()) {
                    "featured=none ids=$pointOverrides"
                } else {
                    featuredIndices.joinToString(" ") { index -> markers.markers[index].id.toString() }
                }
                val accuracy = loc.e(13)?.let { "%.1f".format(it.toFloat()) } ?: "-"
                val speed = loc.e(11)?.let { "%.2f".format(it.toFloat()) } ?: "-"
                logger.info(
                    tag,
                    "AR-TRACE #%d t=%d lat=%.7f lon=%.7f acc=%s prov=%s spd=%s hdg=%.2f n=%d %s".format(
                        traceSeq, SystemClock.elapsedRealtime(), loc.latitude, loc.longitude, accuracy,
                        loc.j(9), speed, traceBearing, markers.size, featuredText,
                    ),
                )
            }
        }
        markersChanged = true
    }

    /**
     * Per-frame step; rebuiltThisFrame false publishes only the marker lists and heading trust,
     * while frameInfo and gateAccepted are used only for the debug recorder.
     */
    fun updateOverlay(rotationMatrix: FloatArray, rebuiltThisFrame: Boolean, frameInfo: FrameInfo?, gateAccepted: Boolean) {
        val enu = enuMatrix

        // --- True-north ENU -> displayed camera frame conversion ---
        run {
            val cr = declinationCos; val sr = declinationSin
            // Mixes rows 0 and 1 (east and north) by the declination angle and keeps row 2,
            // rotating the magnetic frame to true north; with declination 0 (cos 1, sin 0) the
            // matrix is copied unchanged.
            floatArrayOf(rotationMatrix[0] * cr + rotationMatrix[3] * sr, rotationMatrix[1] * cr + rotationMatrix[4] * sr, rotationMatrix[2] * cr + rotationMatrix[5] * sr, -sr * rotationMatrix[0] + cr * rotationMatrix[3], -sr * rotationMatrix[1] + cr * rotationMatrix[4], -sr * rotationMatrix[2] + cr * rotationMatrix[5], rotationMatrix[6], rotationMatrix[7], rotationMatrix[8]).copyInto(enu)
        }

        // --- Time-based smoothing of the prepared ENU rows ---
        val now = SystemClock.elapsedRealtime()
        val filter = markerSmoothing
        var prepared = preparedMarkers
        val dtMs = now - lastInterpolationMs
        // Exponential smoothing with a 112 ms time constant: dt = 16 ms gives alpha ≈ 0.133 and dt
        // = 112 ms gives ≈ 0.632. Intervals of 0 or above 500 ms snap straight to the prepared
        // values.
        val alpha = if (dtMs > 0L && dtMs <= 500L) AppHelpers.clamp((1.0 - exp(-dtMs / 112.0)).toFloat(), 0f, 1f) else 1f

        // Smoothing continues only for the same list instance (identity check) with the same row
        // count; any new list reseeds the filter.
        if (filter.first === prepared.markers && (filter.second as FloatArray).size == prepared.enu.size) {
            if (alpha >= 1f) {
                prepared.enu.copyInto(filter.second as FloatArray)
                prepared.distanceM.copyInto(filter.third as FloatArray)
                prepared.bearingDeg.copyInto(filter.fourth as FloatArray)
            } else {
                val vec = filter.second as FloatArray
                for (i in vec.indices) {
                    val current = vec[i]
                    val smoothed = current + (prepared.enu[i] - current) * alpha
                    // abs() <= MAX_VALUE is false for NaN and infinity, so a non-finite result
                    // falls back to the raw prepared value.
                    vec[i] = if (abs(smoothed) <= Float.MAX_VALUE) smoothed else prepared.enu[i]
                }
                val distances = filter.third as FloatArray
                val bearings = filter.fourth as FloatArray
                // Distance and bearing are rebuilt from the smoothed east (x) and north (y)
                // components: bearing is atan2(x, y) clockwise from north in [0, 360), e.g. x = 1,
                // y = 0 gives 90.
                for (i in distances.indices) {
                    val x = vec[i * 3]; val y = vec[i * 3 + 1]
                    distances[i] = sqrt(y * y + x * x)
                    var deg = Math.toDegrees(atan2(x, y).toDouble())
                    if (deg < 0.0) deg += 360.0
                    bearings[i] = deg.toFloat()
                }
                // This set now shares the filter's own arrays; the next frame keeps smoothing in
                // place.
                prepared = ArPreparedMarkers(prepared.markers, vec, distances, bearings, prepared.isFeatured)
            }
        } else {
            filter.first = prepared.markers
            // Copies, so the in-place smoothing on later frames never writes into preparedMarkers'
            // arrays.
            filter.second = prepared.enu.copyOf(); filter.third = prepared.distanceM.copyOf(); filter.fourth = prepared.bearingDeg.copyOf()
        }
        lastInterpolationMs = now

        // --- Projection of the markers to the screen and the radar ---
        val projection = cameraProjection
        val width = viewWidth
        val height = viewHeight
        // Null disables screen projection for this frame; the radar list is still filled.
        val bufferToView = projection.bufferToView?.takeIf { projection.isUsable && width > 0 && height > 0 }
        val w = width.toFloat()
        val centerX = w / 2f
        val h = height.toFloat()
        val centerY = h / 2f
        // Radius of the centre zone, e.g. 43.2 px on a 1080 px wide view.
        val centerRadius = 0.04f * w
        val centerRadiusSq = centerRadius * centerRadius
        val screenPos = FloatArray(2)
        val cameraPos = FloatArray(3)
        val markers = ArrayList<ScreenMarker>(prepared.size)
        val radarMarkers = ArrayList<RadarMarker>(prepared.size)
        for (i in 0 until prepared.size) {
            val marker = prepared.markers[i]
            val distance = prepared.distanceM[i]
            val bearingDeg = prepared.bearingDeg[i]
            val featured = prepared.isFeatured[i]
            // Rotates the marker's ENU row into camera coordinates, where the camera looks along
            // -z.
            markerCalculator.rotate(enu, prepared.enu, i * 3, cameraPos)
            var centered = false
            // Only markers in front of the camera are projected.
            if (cameraPos[2] < -0.5f && bufferToView != null) {
                markerCalculator.project(cameraPos, projection, bufferToView, screenPos)
                val sx = screenPos[0]
                val sy = screenPos[1]
                // Keeps markers up to one view width beyond each edge, e.g. for 1080 x 1920 x in
                // [-1080, 2160] and y in [-1080, 3000].
                if (sx >= -w && sx <= w + w && sy >= -w && sy <= h + w) {
                    // Featured markers stay at full size; others shrink with log distance, from 1
                    // at 0 m down to a floor of 0.35.
                    val scale = if (featured) 1f else AppHelpers.clamp(1f - ln(distance / 100f + 1f) / MarkerCalculator.distanceLogScale * 0.65f, 0.35f, 1f)
                    val dx = sx - centerX
                    val dy = sy - centerY
                    centered = dy * dy + dx * dx < centerRadiusSq
                    markers.add(ScreenMarker(marker, sx, sy, distance, bearingDeg, scale, centered, featured))
                }
            }
            // Every marker reaches the radar, including off-screen ones; centered can be true only
            // for projected markers.
            radarMarkers.add(RadarMarker(bearingDeg, distance, centered, featured))
        }
        markers.sortWith(MarkerCalculator.screenComparator)

        val wallClockMs = SystemClock.elapsedRealtime()
        // Heading trust: degrades after a stable period with rate limiting, recovers on an OK sample
        // or when no sample arrived for a long time.
        val trustState = headingTrustState
        // A sample older than 3 s counts as no sample.
        val sample = headingState?.sensorState?.latestSample?.takeIf { wallClockMs - it.timestampMs < 3000L }
        val trust: ArHeadingTrust
        if (sample != null) {
            val field = magneticField
            // Without a field snapshot, 0 is passed for both expected strengths.
            val trustNow = headingTrust(sample.magnitude, field?.fieldStrength ?: 0f, field?.horizontalStrength ?: 0f, sample.accuracy)
            trustState.third = wallClockMs
            if (trustNow == ArHeadingTrust.OK) {
                trustState.first = null
                if (trustState.fourth as ArHeadingTrust != ArHeadingTrust.OK) {
                    trustState.fourth = ArHeadingTrust.OK
                    trustState.second = wallClockMs
                }
                trust = ArHeadingTrust.OK
            } else {
                // From OK, degradation needs 2 s of continuous non-OK samples and 5 s since the
                // last change; e.g. with the last change at 8000 ms and non-OK from 10000 ms,
                // trust stays OK at 12000 and degrades at 13000. Once degraded, it follows each
                // sample at once.
                val degradedSince = trustState.first as Long? ?: wallClockMs
                trustState.first = degradedSince
                val lastChange = trustState.second as Long?
                trust = when {
                    trustState.fourth as ArHeadingTrust != ArHeadingTrust.OK -> {
                        trustState.fourth = trustNow
                        trustNow
                    }
                    wallClockMs - degradedSince >= 2000L && (lastChange == null || wallClockMs - lastChange >= 5000L) -> {
                        trustState.fourth = trustNow
                        trustNow
                    }
                    else -> ArHeadingTrust.OK
                }
            }
        } else if (trustState.fourth as ArHeadingTrust == ArHeadingTrust.OK) {
            // Without fresh samples an OK state stays OK and the degradation timer is cleared.
            trustState.first = null
            trust = ArHeadingTrust.OK
        } else {
            // A degraded state is held for up to 30 s after the last sample, then resets to OK; it
            // is also held while no sample was ever recorded.
            val lastSampleMs = trustState.third as Long?
            if (lastSampleMs == null || wallClockMs - lastSampleMs < 30000L) {
                trust = trustState.fourth as ArHeadingTrust
            } else {
                trustState.fourth = ArHeadingTrust.OK
                trustState.second = wallClockMs
                trustState.first = null
                trust = ArHeadingTrust.OK
            }
        }
        val emittedTrust = if (trust != lastHeadingTrust) trust else ArHeadingTrust.OK

        // rebuiltThisFrame false means orientation is not usable this frame, so bearing, pitch and
        // roll keep their previous values.
        if (!rebuiltThisFrame) {
            // Without orientation only the marker lists and the heading trust are published.
            turnHint = ArTurnHint.NONE
            uiState.update { it.copy(markers = markers, radarMarkers = radarMarkers, headingTrust = emittedTrust, turnHint = ArTurnHint.NONE) }
            return
        }

        // Bearing and pitch of the camera's viewing direction.
        val forwardX = -enu[2]
        val forwardY = -enu[5]
        val forwardZ = -enu[8]
        val bearing = (Math.toDegrees(atan2(forwardX.toDouble(), forwardY.toDouble())).toFloat() + 360f) % 360f
        val pitch = Math.toDegrees(atan2(forwardZ.toDouble(), sqrt((forwardY * forwardY + forwardX * forwardX).toDouble()))).toFloat()

        // Screen angle of the world's vertical direction, projected through the camera.
        val tiltProjection = cameraProjection
        val tiltBufferToView = tiltProjection.bufferToView
        val tilt: Float
        if (tiltBufferToView != null && tiltProjection.isUsable) {
            // A point 1000 units ahead and one 50 units above it; the screen direction between
            // them shows how the world's vertical appears on screen.
            val lower = floatArrayOf(-enu[2] * 1000f, -enu[5] * 1000f, -enu[8] * 1000f)
            val upper = floatArrayOf(lower[0], lower[1], lower[2] + 50f)
            val lowerCam = FloatArray(3)
            val upperCam = FloatArray(3)
            markerCalculator.rotate(enu, lower, 0, lowerCam)
            markerCalculator.rotate(enu, upper, 0, upperCam)
            // Both points must project from in front of the camera; otherwise tilt is 0.
            if (!(lowerCam[2] >= 0f) && !(upperCam[2] >= 0f)) {
                val lowerScreen = FloatArray(2)
                val upperScreen = FloatArray(2)
                markerCalculator.project(lowerCam, tiltProjection, tiltBufferToView, lowerScreen)
                markerCalculator.project(upperCam, tiltProjection, tiltBufferToView, upperScreen)
                val dx = upperScreen[0] - lowerScreen[0]
                val dy = upperScreen[1] - lowerScreen[1]
                // atan2(dx, -dy) is 0 when the vertical points straight up the screen; coincident
                // points give 0.
                tilt = if (dx != 0f || dy != 0f) Math.toDegrees(atan2(dx.toDouble(), -dy.toDouble())).toFloat() else 0f
            } else {
                tilt = 0f
            }
        } else {
            tilt = 0f
        }

        val recorder = debugRecorder
        if (recorder != null) {
            // Records the first featured marker, or else the nearest one.
            val target = markers.firstOrNull { it.isFeatured } ?: markers.minByOrNull { it.distanceM }
            val nowNanos = SystemClock.elapsedRealtimeNanos()
            // Ring of 8192 slots while count keeps growing, so count 8193 writes slot 1.
            val slot = (recorder.count % 8192L).toInt()
            recorder.timestampsMs[slot] = nowNanos / 1000000L
            recorder.frameNumbers[slot] = frameInfo?.frameNumber ?: 0L
            recorder.gateAccepted[slot] = gateAccepted
            // Nanosecond difference between now and the frame timestamp, converted to
            // milliseconds.
            recorder.latenciesMs[slot] = if (frameInfo != null) (nowNanos - frameInfo.timestampNanos) / 1e6f else 0f
            recorder.bearings[slot] = bearing
            recorder.pitches[slot] = pitch
            recorder.tilts[slot] = tilt
            recorder.headingMagnitudes[slot] = headingState?.sensorState?.latestSample?.magnitude ?: 0f
            recorder.markerIds[slot] = target?.marker?.id ?: -1L
            recorder.screenXs[slot] = target?.screenX ?: 0f
            recorder.screenYs[slot] = target?.screenY ?: 0f
            recorder.distances[slot] = target?.distanceM ?: 0f
            recorder.markerBearings[slot] = target?.bearingDeg ?: 0f
            recorder.count += 1L
        }

        // The opened point takes precedence over the guided one; a new target resets the turn hint.
        val target: GeoData? = destinationPoint ?: (LocusUtils.getCache().currentGuide as? PointGuidance)?.target
        val targetId = target?.id?.takeIf { it >= 0L } ?: -1L
        if (targetId != lastTargetId) { turnHint = ArTurnHint.NONE; lastTargetId = targetId }
        // -1 when there is no target or the target is not among the prepared markers, which yields
        // no hint.
        val idx = if (targetId == -1L) -1 else prepared.indexOfId(targetId)
        turnHint = if (idx < 0) {
            ArTurnHint.NONE
        } else {
            // Uses the target's bearing relative to the camera bearing, its distance, the
            // threshold and the previous hint.
            com.dradenia.android.library.arView.domain.model.turnHint(relativeBearingDeg(prepared.bearingDeg[idx], bearing), prepared.distanceM[idx], turnThreshold, turnHint)
        }
        val hint = turnHint
        uiState.update { it.copy(markers = markers, radarMarkers = radarMarkers, bearing = bearing, pitch = pitch, roll = tilt, headingTrust = emittedTrust, turnHint = hint) }
    }

    /**
     * Listener removal and resetTracking() stop further location and heading callbacks before the
     * recorder is released on Dispatchers.IO.
     */
    override fun onCleared() {
        super.onCleared()
        LocationTracker.instance.removeListener2(sensorListener)
        resetTracking()
        // Detach the recorder and release it off the main thread.
        debugRecorder?.let { old ->
            debugRecorder = null
            CoroutineScope(Dispatchers.IO).launch { old.release() }
        }
    }
}
