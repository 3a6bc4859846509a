/*
 * Collects a snapshot of location, orientation, map, recording, navigation, sensor and device
 * values, and turns it into Locus API UpdateContainer objects. freshContainer holds a shared lock,
 * reuses cachedSnapshot while it is at most 500 ms old, and otherwise calls buildSnapshot, which
 * reads many app singletons into a new TrackViewState. toUpdateContainer copies a snapshot's
 * fields into an UpdateContainer. While doing so it also reads the guidance cache, dashboard
 * preferences and live-tracking services at conversion time. fillLocation writes cadence, heart
 * rate, power, speed, steps and temperature from a snapshot onto a Location. A shared flow wraps
 * ContainerFlowTask on the default dispatcher.
 */
package app.container;

import altitude.GnssSourceManager;
import altitude.LocationTracker;
import app.helpers.StartupChecks;
import kotlin.jvm.functions.Function4;
import app.compass.calibration.DeviceUtils;
import app.compass.calibration.OrientationData;
import app.compass.calibration.OrientationSensor;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.dashboard3.DashboardItems;
import device.DeviceStatusMonitor;
import app.form.CoroutineLaunchers;
import app.fragment.SuspendInvoker;
import app.fragment.SuspendWrapper;
import app.compass.calibration.OrientationSensor;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import app.location.guidance.GuidanceTracker;
import app.location.guidance.NavigationTracker;
import app.location.guidance.PointGuidance;
import app.location.guidance.TrackNavigator;
import app.map.action.MapContent;
import app.map.camera.CameraState;
import app.locus.util2.LocusUtils;
import app.notification.TaskContinuation;
import app.prefs.AppPrefs;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import vector.VectorResult;
import app.runtime.AppBase;
import gnss.GnssCounts;
import app.sensor.SensorController;
import app.sensor.SensorManager2;
import app.smoothing.FilterException;
import app.smoothing.KalmanFilter;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.FlowKt;
import app.tasks2.TaskHandler;
import app.tasks2.TimedDataValue;
import kotlin.text.StringsKt;
import app.track5.RecordingController;
import app.util15.AppHelpers;
import app.bluetooth3.ConnectionState;
import app.bluetooth3.SensorHandler;
import app.bluetooth3.SensorValue;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;
import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService;
import com.dradenia.locus.basic.settings.values.PrefDashboardSelection;
import com.dradenia.locus.features.trackRecord.TrackRecordingService;
import com.dradenia.locus.maps.MapScreenView;

import kotlin.time.DurationUnit;
import kotlin.time.DurationUnitKt;

import locus.api.android.features.periodicUpdates.UpdateContainer;
import locus.api.objects.extra.Location;
import locus.api.objects.extra.TrackStats;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

/**
 * Has only static members, so all of its state lives in the static fields below and is shared by
 * every caller in the process.
 */
public abstract class UpdateBuilder {

    /**
     * Guards cachedSnapshot and lastBuildTime inside freshContainer; buildSnapshot takes no lock
     * itself, so calls that go straight to it are not serialised with each other.
     */
    public static final Object lock = new Object();
    /**
     * MILLISECONDS converted to a TimeUnit and then back to millis leaves the value unchanged, so
     * this is 1000.
     */
    public static final long refreshIntervalMillis = DurationUnitKt.toTimeUnit(DurationUnit.MILLISECONDS).toMillis(1000L);
    /**
     * The lambda casts the four untyped Function4 arguments (collector, cause, attempt,
     * continuation) and hands them to a new ContainerFlowTask on every call. shareIn runs the
     * upstream in a scope built from CoroutineLaunchers.scope's context plus Dispatchers.Default.
     * WhileSubscribed(0, 0) starts the upstream when the first subscriber arrives, stops it as
     * soon as the last one leaves, and drops the replay cache at once. A replay of 1 gives each
     * new subscriber the latest value.
     */
    public static final SharedFlow scope = FlowKt.shareIn(new SuspendInvoker(14, new SuspendWrapper(new TaskContinuation(), 13), (Function4) (collector, cause, attempt, continuation) -> new ContainerFlowTask().invoke((FlowCollector) collector, (Throwable) cause, (Long) attempt, (Continuation) continuation)), CoroutineScopeKt.CoroutineScope(CoroutineLaunchers.scope.getCoroutineContext().plus(Dispatchers.getDefault())), SharingStarted.Companion.WhileSubscribed(0L, 0L), 1);

    public static int sequence;
    /**
     * Wall-clock millis of the last rebuild done through freshContainer. It starts at 0, so
     * together with a null cachedSnapshot the first ready call always builds.
     */
    public static long lastBuildTime;
    /**
     * The last snapshot built by freshContainer. The same object is handed to every caller within
     * the 500 ms window and is the fallback after an exception, so callers share one instance.
     */
    public static TrackViewState cachedSnapshot;

    /**
     * Returns a snapshot that is at most about 500 ms old, or an empty TrackViewState when the app
     * is not ready or nothing has been built yet. All work runs under lock, so two threads calling
     * at the same moment get one build, not two.
     */
    public static TrackViewState freshContainer() {
        try {
            synchronized (lock) {

                // check if app is ready
                if (!StartupChecks.isReady()) {
                    LogCategory category = LogCategory.DEFAULT;
                    // The error is written only when the DEFAULT category's level priority is at
                    // most 6. LoggerDefault.INSTANCE stands in when no logger has been installed.
                    if (category.level.priority <= 6) {
                        ILogger logger = Logger.logger;
                        (logger == null ? LoggerDefault.INSTANCE : logger)
                                .logError(Logger.tag(category, null),
                                "freshContainer, unable to get fresh container as app is not yet ready", null);
                    }
                    // Returns a throwaway empty state without touching cachedSnapshot or
                    // lastBuildTime, so the first call after startup still builds a real snapshot.
                    return new TrackViewState();
                }

                // rebuild the snapshot at most every 500 ms
                long currentTime = System.currentTimeMillis();
                TrackViewState local = cachedSnapshot;
                // Example: lastBuildTime 10000 and now 10400 gives 400, so the cached snapshot is
                // reused; at 10501 the difference is 501 and a new one is built. A difference of
                // exactly 500 still reuses the cache.
                if ((currentTime - lastBuildTime) > 500L || local == null) {
                    local = buildSnapshot();
                    lastBuildTime = currentTime;
                }
                cachedSnapshot = local;

                return local;
            }
        } catch (Exception e) {
            // Any exception from the readiness check or from buildSnapshot lands here.
            // lastBuildTime is not advanced, so the next call tries to build again.
            LogCategory category = LogCategory.DEFAULT;
            if (category.level.priority <= 6) {
                ILogger logger = Logger.logger;
                (logger == null ? LoggerDefault.INSTANCE : logger).logError(Logger.tag(category, null), "freshContainer", e);
            }
            // Falls back to the last good snapshot, however old it is, and only to an empty state
            // when nothing was ever built.
            return cachedSnapshot != null ? cachedSnapshot : new TrackViewState();
        }
    }

    /**
     * Copies the snapshot field by field into the API object. The TrackViewState names do not
     * match what buildSnapshot stores in them: latitude holds the declination and longitude the
     * orientation yaw, so go by buildSnapshot when mapping fields. Guidance, dashboard and
     * live-tracking values are read live here, not from the snapshot.
     */
    public static UpdateContainer toUpdateContainer(TrackViewState data) {
        UpdateContainer update = new UpdateContainer();
        // location
        update.b = data.visible;
        update.d = data.dirty;
        update.f = data.pointIndex;
        update.e = data.selectedIndex;
        update.c = data.location;
        update.X = data.latitude;
        update.I0 = data.scale;
        update.J0 = data.offsetX;
        // orientation
        update.Y = data.longitude;
        update.Z = data.minLat;
        update.E0 = data.maxLat;
        update.F0 = data.minLon;
        update.G0 = data.maxLon;
        // a1 is the active guide's bearing minus the device yaw held in data.longitude, with no
        // wrapping. Example: bearing 90 and yaw 30 give 60; bearing 10 and yaw 350 give -340.
        // Without active guidance it is 0.
        if (LocusUtils.getCache().isActive()) {
            float bearingFromUser = LocusUtils.getCache().currentGuide.getBearing();
            update.a1 = bearingFromUser - data.longitude;
        } else {
            update.a1 = 0f;
        }
        update.H0 = data.centerX;
        // map
        update.K0 = data.followed;
        update.M0 = data.cursorLocation;
        update.L0 = data.radius;
        update.N0 = data.startLocation;
        update.O0 = data.endLocation;
        update.P0 = data.colorIndex;
        update.a = data.loaded;
        // recording
        update.Q0 = data.highlighted;
        update.R0 = data.editing;
        update.S0 = data.label;
        update.T0 = data.stats;
        // guidance to a point
        TrackStatistics overlay = data.overlay;
        // buildSnapshot fills at most one of overlay and summary, because they come from exclusive
        // instanceof branches. So in practice this block and the summary block never both write
        // U0, V0 and the shared fields.
        if (overlay != null) {
            update.U0 = 1;
            update.V0 = overlay.icon;
            update.X0 = overlay.location;
            update.W0 = overlay.name;
            update.Y0 = overlay.distance;
            update.Z0 = overlay.time;
            update.b1 = overlay.speed;
        }
        // navigating
        TrackSummary summary = data.summary;
        if (summary != null) {
            update.U0 = summary.totalCount;
            update.X0 = summary.location;
            update.W0 = summary.summary;
            update.Y0 = summary.distance;
            update.Z0 = summary.averageTime;
            update.b1 = summary.speed;
            // from its callers: V0 is the guidance target's icon (the overlay branch above puts the
            // guided point's style icon there); a TrackSummary carries none, so the navigator's
            // target is read here the same way.
            update.V0 = navigationTargetIcon();
            update.c1 = summary.elevationLoss;
            update.d1 = summary.duration;
            update.e1 = summary.timeSpan;
            update.f1 = summary.movingTime;
            // When the navigator had no point for a waypoint, that TrackWaypoint is null and the
            // matching fields keep the UpdateContainer defaults.
            TrackWaypoint nextWp = summary.totalLength;
            if (nextWp != null) {
                update.h1 = nextWp.location;
                update.g1 = nextWp.name;
                update.i1 = nextWp.distance;
                update.j1 = nextWp.speed;
                update.k1 = nextWp.info;
                update.l1 = nextWp.icon;
            }
            TrackWaypoint destWp = summary.avgDescent;
            if (destWp != null) {
                update.n1 = destWp.location;
                update.m1 = destWp.name;
                update.o1 = destWp.distance;
                update.p1 = destWp.speed;
                update.q1 = destWp.info;
                update.r1 = destWp.icon;
            }
            RecordingInfo recInfo = summary.lengthDescent;
            update.s1 = recInfo.distance;
            update.t1 = recInfo.speed;
            update.u1 = recInfo.icon;
        }
        // application data
        update.x1 = data.sampleCount;
        update.y1 = data.progress;
        // current dashboard
        LocusUtils.getDataStore();
        // The dashboard id is sent only while the dashboard is shown; otherwise it is an empty
        // string.
        PrefDashboardSelection selection = AppPrefs.getDashboardSelection();
        String dashboardId = "";
        if (selection.showDashboard) {
            dashboardId = selection.lastDashboard;
        }
        update.v1 = dashboardId;
        // live tracking
        if (LiveTrackingDradeniaService.currentItem != null) {
            long v1 = -1;
            synchronized (LiveTrackingDradeniaService.stateLock) {
                if (LiveTrackingDradeniaService.currentItem != null) {
                    v1 = LiveTrackingDradeniaService.currentItem.nameHash();
                }
            }
            update.w1 = String.valueOf(v1);

        } else if (AppHelpers.isTrackingServiceRunning()) {
            long v1 = -1;
            synchronized (LiveTrackingCustomService.lock) {
                if (AppHelpers.isTrackingServiceRunning()) {
                    v1 = LiveTrackingCustomService.currentItem.nameHash();
                }
            }
            update.w1 = String.valueOf(v1);

        } else {
            update.w1 = "";

        }
        return update;
    }

    /**
     * Icon of the current navigation target (its style icon, as the point-guidance overlay gives
     * it), or null when nothing is navigated or the target has no style.
     */
    private static String navigationTargetIcon() {
        app.location.guidance.LocationTracker tracker = LocusUtils.getCache().currentGuide;
        Point target = tracker != null ? tracker.getTarget() : null;
        // Uses the same style-icon expression as the PointGuidance overlay in buildSnapshot, so
        // both guidance branches of toUpdateContainer fill V0 the same way.
        return target != null && target.f != null ? target.f.a() : null;
    }

    /**
     * Builds a new TrackViewState on every call, with no caching and no lock. Values are read one
     * after another from many singletons, so they are not captured at a single instant.
     */
    public static TrackViewState buildSnapshot() {
        TrackViewState snapshot = new TrackViewState();

        // check location presence
        Location location = LocationTracker.getFreshLocation();
        // visible is true only for a fresh location; a fallback location below still gets stored,
        // but visible stays false.
        snapshot.visible = location != null;
        if (location != null) {

            // from its callers: the level of the current source's status is its fix quality
            // (LocationSource.fixQuality, the fixes received since the provider changed).
            snapshot.dirty = GnssSourceManager.INSTANCE.getState().getFixQuality() > 5;

            // The two extras are used only as a pair. If either one is missing, both values come
            // from the GNSS counts, so selectedIndex and pointIndex never mix the two sources.
            // shortValue keeps only the low 16 bits of larger values.
            Number selectedIndex = location.f((byte) 55);
            Number pointIndex = location.f((byte) 56);
            if (selectedIndex != null && pointIndex != null) {
                snapshot.selectedIndex = selectedIndex.shortValue();
                snapshot.pointIndex = pointIndex.shortValue();

            } else {
                GnssCounts gnssCountsNow = GnssSourceManager.gnssCounts;
                snapshot.selectedIndex = gnssCountsNow.getUsed();
                snapshot.pointIndex = gnssCountsNow.getTotal();
            }

        } else {
            // we don't have a fresh location, so we just pass the last one
            location = LocationTracker.INSTANCE.findLastKnownLocation();
            if (location == null) {
                location = LocationTracker.getLastLocation(true);
            }
        }
        // Writes the last fix time into the Location instance returned by the tracker; no copy is
        // made here.
        location.Y = LocationTracker.lastFixTime;
        snapshot.location = location;
        snapshot.latitude = DeviceUtils.getDeclination2();
        float timerIntervalSeconds = 0;
        try {
            timerIntervalSeconds = (float) LocationTracker.stopTimer.getValue();
        } catch (Exception ignored) {
        }
        // zoom is the reciprocal of the stop timer value and is set only above 0.25, which keeps
        // it below 4. Example: a value of 2 gives 0.5. A failed first read leaves 0, so zoom keeps
        // its default.
        if (timerIntervalSeconds > 0.25f) {
            float interval = 0;
            try {
                interval = (float) LocationTracker.stopTimer.getValue();
            } catch (Exception ignored) {
            }
            snapshot.zoom = 1f / interval;
        }
        float velocity2D = 0;
        // Vertical speed (TrackViewState.scale, the "speed (vertical)" dashboard value): the filter
        // that LocationTracker feeds with the altitude change per second.
        KalmanFilter kalmanFilter = LocationTracker.accelerationFilter;
        // A filter's sample count is its capacity once full and its size before that. Vertical
        // speed is read only when there is at least one sample. A FilterException leaves it at 0.
        if ((kalmanFilter.full ? kalmanFilter.capacity : kalmanFilter.size) != 0) {
            try {
                velocity2D = (float) kalmanFilter.getValue();
            } catch (FilterException ignored) {
            }
        }

        snapshot.scale = velocity2D;
        float accelScaleValue = 0;
        // Slope (TrackViewState.offsetX, the "slope" dashboard value): the filter that
        // LocationTracker feeds with the altitude change per metre.
        KalmanFilter accelFilter = LocationTracker.INSTANCE.getTurnRateFilter();
        // Slope needs at least two samples in its filter; with fewer it is reported as 0.
        if ((accelFilter.full ? accelFilter.capacity : accelFilter.size) >= 2) {
            try {
                accelScaleValue = (float) accelFilter.getValue();
            } catch (FilterException ignored) {
            }
        }
        snapshot.offsetX = accelScaleValue;
        // orientation
        float orientationYaw = 0;
        float orientationPitch = 0;
        float orientationRoll = 0;
        // Each orientation component falls back to 0 when the sensor has no sample yet.
        OrientationData orientation = OrientationSensor.shared().getLastSample();
        if (orientation != null) {
            orientationYaw = orientation.headingSensor;
        }
        orientation = OrientationSensor.shared().getLastSample();
        if (orientation != null) {
            orientationPitch = orientation.pitch;
        }
        orientation = OrientationSensor.shared().getLastSample();
        if (orientation != null) {
            orientationRoll = orientation.roll;
        }
        snapshot.longitude = orientationYaw;
        // minLat is the negated yaw, and maxLat is the GPS heading from the tracker's fix state.
        snapshot.minLat = -1 * orientationYaw;
        snapshot.maxLat = LocationTracker.fixState.heading;
        snapshot.minLon = orientationPitch;
        snapshot.maxLon = orientationRoll;
        // centerX is the GPS heading minus the sensor yaw. Example: heading 120 and yaw 100 give
        // 20.
        snapshot.centerX = snapshot.maxLat - snapshot.longitude;
        LocusUtils.getDataStore();
        TimedDataValue value = TaskHandler.sensorValues.get("heart_rate");
        if (value != null) {
            long diff = System.currentTimeMillis() - value.createdAt;
            // Example: a heart-rate value created 5 s ago is used, while one created 12 s ago is
            // ignored and the dashboard item stays unset.
            if (diff < 10 * 1000) { // we got some value within last 10sec
                snapshot.setValue(DashboardItems.heartRate, (int) value.value);
            }
        }
        // sensor data
        Iterable<SensorController> bleControllers = SensorManager2.activeConnectors.getValue();
        // Only controllers in TRACKING_DATA state whose handler reports data take part, and only
        // their persistent values are dispatched into the snapshot.
        for (SensorController bleController : bleControllers) {
            SensorHandler controller = bleController.getState();
            if (bleController.getData() == ConnectionState.TRACKING_DATA && controller.isDataAvailable()) {
                for (SensorValue checkField : controller.getValues()) {
                    if (checkField.getPersistent()) {
                        checkField.dispatchToListeners(snapshot);
                    }
                }
            }
        }
        // map data
        MapContent mapState = LocusUtils.getMapState();
        MapScreenView view = mapState.mapScreenView;
        CameraState cameraState = mapState.cameraState;
        snapshot.followed = view != null;
        snapshot.cursorLocation = cameraState.getLocation();
        // radius holds the negated camera rotation.
        snapshot.radius = -1 * cameraState.rotation;
        Location[] boundaries = mapState.positionProvider.getCorners();

        // Only the first two corners from the position provider are kept, as start and end.
        snapshot.startLocation = boundaries[0];
        snapshot.endLocation = boundaries[1];

        // colorIndex is the camera zoom minus 8; for example, zoom 15 gives 7.
        snapshot.colorIndex = mapState.getCameraZoom() - 8;
        MapScreenView currentView = mapState.mapScreenView;
        // The user counts as touching the map while its last touch event (lastTouchTime, which
        // every MapScreenView.onTouchEvent sets) is less than 100 ms old.
        snapshot.loaded = currentView != null && (System.currentTimeMillis() - currentView.lastTouchTime) < 100;

        // recording data
        Track liveTrack = TrackRecordingService.currentTrack;
        // Recording fields are filled only when the recording flag is set and a current track
        // exists. Otherwise only highlighted is written, and editing, label and stats keep their
        // defaults.
        if (RecordingController.isRecording && liveTrack != null) {
            snapshot.highlighted = true;
            snapshot.editing = RecordingController.isPaused;
            snapshot.label = RecordingController.getProfile().getName();
            snapshot.stats = (TrackStats) liveTrack.L0.getCopy();
            // The start time and threshold are applied to the object returned by getCopy, which is
            // what the snapshot keeps.
            snapshot.stats.m(RecordingController.startTime);
            snapshot.stats.d = (float) RecordingController.threshold;
        } else {
            snapshot.highlighted = false;
        }

        // navigation data
        if (LocusUtils.getCache().isActive()) {
            app.location.guidance.LocationTracker tracker = LocusUtils.getCache().currentGuide;
            if (tracker != null) {
                Point navigationPoint = tracker.getTarget();
                if (navigationPoint != null) {

                    if (tracker instanceof PointGuidance) {
                        PointGuidance guidance = (PointGuidance) tracker;
                        // make sure the orientation sensor exists
                        if (OrientationSensor.instance == null) {
                            synchronized (OrientationSensor.lock) {
                                if (OrientationSensor.instance == null) {
                                    OrientationSensor.instance = new OrientationSensor();
                                }
                            }
                        }
                        snapshot.overlay = new TrackStatistics(
                                guidance.target.b,
                                guidance.target.f != null ? guidance.target.f.a() : null,
                                navigationPoint.G0,
                                guidance.distance,
                                guidance.bearing,
                                guidance.getTimeToTarget());
                    } else if (tracker instanceof TrackNavigator) {
                        TrackNavigator navigator = (TrackNavigator) tracker;
                        double totalDistance = navigator.getRemainingDistance();
                        long totalTime = navigator.getTimeFromStart();
                        Point nextPoint = navigator.selectedPoint;
                        Point finalPoint = navigator.pointNext;
                        String previousTitle = navigator.previousPointText;
                        String nextTitle = navigator.selectedPointText;
                        String destination = navigator.nextPointName;
                        TrackWaypoint previousWp = null;
                        if (nextPoint != null) {
                            // The first waypoint uses the distance and time to the selected point,
                            // and a missing title becomes "".
                            previousWp = new TrackWaypoint(
                                    nextPoint.b,
                                    nextPoint.G0,
                                    app.map.util.LocusUtils.getNavManeuver(nextPoint),
                                    navigator.distanceToSelected,
                                    navigator.timeToSelected,
                                    previousTitle != null ? previousTitle : "");
                        }
                        TrackWaypoint nextWp = null;
                        if (finalPoint != null) {
                            // The following waypoint adds the segment to the selected point's
                            // values. Example: 300 m to the selected point plus a 200 m segment
                            // gives 500 m; times add the same way.
                            nextWp = new TrackWaypoint(
                                    finalPoint.b,
                                    finalPoint.G0,
                                    app.map.util.LocusUtils.getNavManeuver(finalPoint),
                                    navigator.distanceToSelected + navigator.segmentLength,
                                    navigator.timeToSelected + navigator.segmentTime,
                                    nextTitle != null ? nextTitle : "");
                        }
                        RecordingInfo recordingInfo;
                        // A non-null but blank name, such as "  ", is replaced by the via-point
                        // label and keeps the next point's distance and time. Only a null name
                        // switches to the destination label with the total remaining distance and
                        // time.
                        if (destination != null) {
                            if (StringsKt.isBlank(destination)) {
                                destination = null;
                            }
                            if (destination == null) {
                                destination = ResourceUtils.getStringRes(R.string.via_point);
                            }
                            recordingInfo = new RecordingInfo(
                                    navigator.nextPointDistance,
                                    navigator.nextPointTime,
                                    destination);
                        } else {
                            destination = ResourceUtils.getStringRes(R.string.destination);
                            recordingInfo = new RecordingInfo(
                                    totalDistance,
                                    totalTime,
                                    destination);
                        }
                        // make sure the orientation sensor exists
                        if (OrientationSensor.instance == null) {
                            synchronized (OrientationSensor.lock) {
                                if (OrientationSensor.instance == null) {
                                    OrientationSensor.instance = new OrientationSensor();
                                }
                            }
                        }
                        // from its callers: navigation is finished once the navigator's position
                        // (currentIndex, which only moves forward) has reached the track's last point.
                        boolean finished = navigator.currentIndex >= navigator.lastIndex;
                        TrackStats trackStats = navigator.track.L0;

                        // remaining descent, including a negative altitude difference to the route position
                        Location lastLocation = navigator.lastLocation;
                        VectorResult position = navigator.bestVr;
                        double remainingDescent;
                        if (lastLocation != null && position != null) {
                            Location positionLocation = navigator.targetLocation;
                            TrackStats passedStats = navigator.statsCalculator.track.L0;
                            double altitudeDiff;
                            if (!finished && positionLocation.d() != null && lastLocation.d() != null) {
                                altitudeDiff = positionLocation.d() - lastLocation.d();
                            } else {
                                altitudeDiff = 0.0;
                            }
                            // Only a negative altitude difference is added. Example: K0 of 800 for
                            // the whole track and 300 passed, with the route position 20 m below
                            // the last location, gives 500 - 20 = 480. Without a last location or
                            // a best vector result the value is NaN.
                            remainingDescent = trackStats.K0 - passedStats.K0 + (altitudeDiff <= 0.0 ? altitudeDiff : 0.0);
                        } else {
                            remainingDescent = Double.NaN;
                        }

                        // remaining ascent, including a positive altitude difference to the route position
                        Location currentLocation = navigator.lastLocation;
                        VectorResult currentPosition = navigator.bestVr;
                        double remainingAscent;
                        if (currentLocation != null && currentPosition != null) {
                            Location positionLocation = navigator.targetLocation;
                            TrackStats passedStats = navigator.statsCalculator.track.L0;
                            TrackStats currentStats = navigator.track.L0;
                            double altitudeDiff;
                            if (!finished && positionLocation.d() != null && currentLocation.d() != null) {
                                altitudeDiff = positionLocation.d() - currentLocation.d();
                            } else {
                                altitudeDiff = 0.0;
                            }
                            // Only a positive altitude difference is added. Example: I0 of 600 for
                            // the whole track and 250 passed, with the route position 15 m above,
                            // gives 365.
                            remainingAscent = currentStats.I0 - passedStats.I0 + (altitudeDiff >= 0.0 ? altitudeDiff : 0.0);
                        } else {
                            remainingAscent = Double.NaN;
                        }

                        // The second argument is 2 for a GuidanceTracker, 3 for a
                        // NavigationTracker and 0 otherwise; GuidanceTracker is tested first.
                        // trackStats.d minus the remaining distance gives the part already
                        // covered, for example 10000 - 3500 = 6500.
                        TrackSummary summary = new TrackSummary(
                                navigator.track.a,
                                navigator instanceof GuidanceTracker ? 2 : navigator instanceof NavigationTracker ? 3 : 0,
                                navigator.getName(),
                                navigationPoint.G0,
                                navigator.getDistance(),
                                navigator.getBearing(),
                                navigator.getTimeToTarget(),
                                finished,
                                trackStats.d - totalDistance,
                                totalDistance,
                                totalTime,
                                remainingDescent,
                                remainingAscent,
                                previousWp,
                                nextWp,
                                recordingInfo);
                        snapshot.summary = summary;
                    }
                }
            }
        }

        // phone information data
        DeviceStatusMonitor monitor = DeviceStatusMonitor.instance;
        if (monitor == null) {
            synchronized ("PhoneStateInformation") {
                monitor = DeviceStatusMonitor.instance;
                if (monitor == null) {
                    monitor = new DeviceStatusMonitor((AppBase) AppContextHolder.getApp());
                    DeviceStatusMonitor.instance = monitor;
                }
            }
        }
        // Battery percent and temperature go into sampleCount and progress.
        snapshot.sampleCount = monitor.getBatteryPercent();
        snapshot.progress = monitor.temperature;

        LocusUtils.getDataStore();

        return snapshot;
    }

    /**
     * Clears the six sensor fields first, so a value absent from the snapshot ends up null on the
     * Location rather than keeping an older reading. Each dashboard value must be stored with the
     * boxed type cast here, or the cast throws ClassCastException.
     */
    public static void fillLocation(TrackViewState data, Location location) {
        // HERE YOU NEED TO SET NULL ALL THE VALUES THAT YOU EXTRACT IN THE NEXT STEP !!!
        location.C(null);
        location.D(null);
        location.E(null);
        location.F(null);
        location.G(null);
        location.H(null);
        // cadence
        Integer valueCadence = (Integer) data.getValue(DashboardItems.bicycleCadence);
        if (valueCadence != null) {
            // Cadence and heart rate are narrowed to short, keeping only the low 16 bits of an int
            // above 32767.
            location.C((short) valueCadence.intValue());
        }
        // heart rate
        Integer valueHeartRate = (Integer) data.getValue(DashboardItems.heartRate);
        if (valueHeartRate != null) {
            location.D((short) valueHeartRate.intValue());
        }
        // power
        Integer valueBicyclePower = (Integer) data.getValue(DashboardItems.bicyclePower);
        if (valueBicyclePower != null) {
            // Power is stored as an Integer but written as a float; for example, 250 becomes
            // 250.0.
            location.E((float) valueBicyclePower.intValue());
        }
        // speed
        Float valueSpeed = (Float) data.getValue(DashboardItems.bicycleSpeed);
        if (valueSpeed != null) {
            location.F(valueSpeed.floatValue());
        }
        // steps
        Long valueSteps = (Long) data.getValue(DashboardItems.bicycleSteps);
        if (valueSteps != null) {
            // The step count is narrowed from long to int, so only its low 32 bits are kept.
            location.G((int) valueSteps.longValue());
        }
        // temperature
        Float valueTemperature = (Float) data.getValue(DashboardItems.bicycleTemperature);
        if (valueTemperature != null) {
            location.H(valueTemperature.floatValue());
        }
    }
}
