/*
 * Follows the current location along a track's list of Location points and keeps the guidance
 * state derived from it: the nearest track segment, a target location, the distance and bearing to
 * the track, a selected waypoint with the distance and time to it, running statistics, and too-far
 * notifications. The constructor fixes the track, its point list and the zoom-50 alerts, and
 * initialize() then splits the waypoints into a maneuver list and a free list. Each fix passes
 * through updateLocation, which updates the heading and calls initializeTarget. That method clears
 * the state under the static stateLock and asks the subclass's updateTarget, which may use
 * searchTarget, to set bestVr and currentIndex. selectPoint and computeStats read bestVr
 * afterwards, so they belong after a successful search.
 */
package app.location.guidance;

import androidx.annotation.NonNull;


import app.receivers.ServiceException;

import app.map.util.LocusUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.values.soundVibrateNotify.PrefNotifyGuidanceTrackTooFar;
import com.dradenia.locus.settings.values.soundVibrateNotify.PrefNotifyNavigateTooFar;

import app.descriptor.NotifySettings;

import app.compass.calibration.DeviceUtils;

import kotlin.Pair;


import app.context.FormatUtils;
import app.context.ResourceUtils;

import app.track.TrackSeriesConverter;
import app.track.WarningConverter;
import app.track.Warning;
import app.track.TrackRangeStats;

import altitude.GnssSourceManager;

import voice.VoiceController;

import app.navigation.voice.Condition;

import app.core5.ResultHandler;

import navigation.NavigationType;
import navigation.NavMode;

import app.event.EventMessage;

import app.track4.TrackUtils2;
import app.track4.TrackUtils;

import app.track2.ElmeVio;

import app.trackedit.TrackSessions;


import app.geo.intent.PointUtils;

import app.locus.util.AppHelpers;

import app.layout.compose.ErrorReporter;

import app.connectivity.StringUtils;


import strings.StringConcat;

import geometry.LocationUtils;
import geometry.GeometryUtils;

import vector.NavigationPosition;
import vector.VectorCalculator;
import vector.VectorResult;

import device.NavigationMode;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the search step (updateTarget), its distance threshold, the stats-mode switch
 * and the reaction to a new target; manageNotify tells NavigationTracker and GuidanceTracker apart
 * with instanceof.
 */
public abstract class TrackNavigator extends LocationTracker {
    /**
     * Static, so every instance shares one lock; initializeTarget and manageNotify hold it while
     * they read and write the navigation state.
     */
    public static final Object stateLock = new Object();
    /**
     * The track that all indices refer to; depending on mode and config it is either the caller's
     * object or the result of copyTrack.
     */
    public final Track track;
    public final NavigationType config;
    /**
     * Index into locations of the track point reached so far; it is -1 only for an empty track.
     * searchTarget never moves it backwards, while resetProgress, restartProgress and a failed
     * initializeTarget set it to 0.
     */
    public int currentIndex;
    public final NavMode navMode;
    public final boolean skipFreeWaypoints;
    /**
     * Activity passed to getSpeedForActivity for every time estimate that uses the generic speed.
     */
    public final int speedMode;
    /**
     * Same list object as the track's G0; currentIndex, lastIndex and every bestVr point index are
     * indices into it.
     */
    public final List<Location> locations;
    public final TrackSeriesConverter routeFilter;
    /**
     * Fixed at construction: true when some waypoint has a non-negative nav index and passes
     * isValidNavPoint.
     */
    public final boolean hasRouteWaypoint;
    /**
     * Distance and bearing from the last fix to targetLocation, set by initializeTarget after a
     * successful search; the navigation branch of manageNotify compares this distance with its
     * threshold.
     */
    public double distanceToTarget;
    public double bearingToTarget;
    public Location targetLocation;
    /**
     * Best track vector of the latest search. initializeTarget clears it to null before calling
     * updateTarget, and computeStats and selectPoint dereference it without a check.
     */
    public VectorResult bestVr;
    public Point selectedPoint;
    public Point previousPoint;
    /**
     * Last locations index already fed into statsCalculator; null makes computeStats rebuild the
     * statistics from index 0.
     */
    public Integer lastStatsIndex;
    public double distanceToSelected;
    public double remainingDistance;
    /**
     * Holds the bearing from the fix to the selected point; selectPoint sets it and getBearing
     * returns it while a point is selected.
     */
    public double distanceToPoint;
    public long timeToSelected;
    public long timeToEnd;
    public Point pointBefore;
    public Point pointAfter;
    public double bearingToTrack;
    public boolean isOffTrack;
    public Point pointNext;
    /**
     * Straight distance to locations[currentIndex] (not to the target vector), set together with
     * bearingToTrack by initializeTarget.
     */
    public double distanceToTrack;
    public double segmentLength;
    public String previousPointText;
    public String selectedPointText;
    public long segmentTime;
    /**
     * Time of the last too-far notification. A value of 0 means no notification since the distance
     * last dropped below the threshold, so the next breach notifies at once.
     */
    public long lastNotifyTime;
    public long timeFromStart;
    public double distanceFromStart;
    public double distanceFromStartStat;
    public Location lastLocation;
    public float bearing;
    /**
     * Highest currentIndex seen by initializeTarget; moving past it is reported to onTargetUpdated
     * as standing = true.
     */
    public int lastTargetIndex;
    public int targetIndex;
    /**
     * Statistics that computeStats feeds point by point; it is replaced by a fresh session
     * whenever those statistics restart from index 0.
     */
    public ElmeVio statsCalculator;
    public boolean hasStreetNames;
    public String nextPointName;
    public double nextPointDistance;
    public long nextPointTime;
    /**
     * Waypoints that still carry a maneuver after initialize() runs; the list is empty before
     * that, so findPointNear finds nothing until then.
     */
    public final ArrayList<Point> waypoints;
    /**
     * Waypoints that initialize() removed from waypoints because their maneuver is undefined,
     * none, a name change only or ENTER_STATE.
     */
    public final ArrayList<Point> freeWaypoints;
    public final ArrayList<Pair<TrackRangeStats, Warning>> navigationPoints;
    /**
     * Last valid index into locations, or -1 for an empty track; -1 makes getTarget return null
     * and makes updateLocation ignore every fix.
     */
    public int lastIndex;
    public VoiceController guidance;

    public TrackNavigator(@NonNull Track track, @NonNull NavigationType config,
                          int speedMode, @NonNull NavMode navMode, boolean skipFreeWaypoints) {
        this.waypoints = new ArrayList<>();
        this.freeWaypoints = new ArrayList<>();
        this.lastIndex = -1;
        this.currentIndex = -1;
        this.lastTargetIndex = -1;
        this.targetIndex = -1;
        this.targetLocation = new Location();
        this.statsCalculator = TrackSessions.createTrackSession(new Track(), null);
        this.config = config;
        this.speedMode = speedMode;
        this.navMode = navMode;
        this.skipFreeWaypoints = skipFreeWaypoints;
        // copyTrack runs in every mode except STATS, and also in STATS when maneuvers are to be
        // inverted, so invertManeuvers below works on the result of copyTrack and not on the
        // caller's object.
        if (navMode != NavMode.STATS || config.invertManeuvers) {
            track = TrackUtils2.copyTrack(track, false, 0L, 7);
        }
        this.track = track;
        if (config.invertManeuvers) {
            TrackUtils.invertManeuvers(track);
        }
        // For a list of 120 points this gives currentIndex 0 and lastIndex 119; an empty list
        // leaves both at -1.
        this.locations = track.G0;
        if (!this.locations.isEmpty()) {
            this.currentIndex = 0;
            this.lastIndex = this.locations.size() - 1;
        }
        // true when at least one waypoint carries a valid navigation index
        boolean hasValidWaypoint = false;
        for (Point point : track.I0) {
            if (LocusUtils.getNavIndex(point) >= 0 && LocusUtils.isValidNavPoint(point, false)) {
                hasValidWaypoint = true;
                break;
            }
        }
        this.hasRouteWaypoint = hasValidWaypoint;
        this.routeFilter = new TrackSeriesConverter(track, 123, false, 0);
        this.navigationPoints = new ArrayList<>();
        // The converter's items are cast one by one to pairs, and only those whose Warning has
        // zoomLevelTo equal to 50 are kept as alerts, in the converter's order.
        ArrayList<?> converted = (ArrayList<?>) new WarningConverter(126, track, true).items;
        for (Object item : converted) {
            Pair<TrackRangeStats, Warning> pair = (Pair<TrackRangeStats, Warning>) item;
            Warning warning = (Warning) pair.getSecond();
            if (warning.getZoomLevelTo() == 50) {
                this.navigationPoints.add(pair);
            }
        }
    }

    /**
     * When this returns true, initializeTarget forces the search (the last updateTarget argument)
     * whenever the search window does not start at index 0.
     */
    public abstract boolean isStatsMode();

    /**
     * Searches locations between the given indices for the fix. A true result must leave bestVr
     * non-null, because initializeTarget reads its position right after.
     */
    public abstract boolean updateTarget(int currentIndex, int previousIndex, Location currentLocation, boolean forceSearch);

    /**
     * Distance limit that findClosestIndex, searchTarget and computeStats use to decide whether
     * the fix is close to the track.
     */
    public abstract float getThresholdDistance();

    /**
     * Called under stateLock after a successful search, once targetLocation, the distances and the
     * bearings are set; standing is true only when currentIndex has moved past lastTargetIndex.
     */
    public abstract void onTargetUpdated(Location location, boolean standing);

    /**
     * Returns null for an empty track or an index past lastIndex. Otherwise a maneuver waypoint at
     * the same coordinates as the current track point is returned. Failing that, a new Point is
     * built and named from the point string resource plus the 1-based index, so currentIndex 4
     * gives the resource text, a space and 5.
     */
    @Override
    public final Point getTarget() {
        if (this.currentIndex == -1) {
            return null;
        }
        int idx = this.currentIndex;
        if (idx > this.lastIndex) {
            return null;
        }
        Location loc = this.locations.get(idx);
        Point wp = findPointNear(loc);
        if (wp != null) {
            return wp;
        }
        String string = ResourceUtils.getStringRes(R.string.point);
        wp = new Point(string + " " + (idx + 1), loc);
        PointUtils.applyLocation(wp, loc, true, false);
        return wp;
    }

    /**
     * A selected point's name is returned as it is; only the fallback target's name is checked for
     * null before the no_point_selected string is used.
     */
    @Override
    public final String getName() {
        GeoData selected = this.selectedPoint;
        if (selected != null) {
            return selected.b;
        }
        GeoData target = getTarget();
        if (target != null) {
            String name = target.b;
            if (name != null)
                return name;
        }
        return ResourceUtils.getStringRes(R.string.no_point_selected);
    }

    /**
     * While a point is selected this is the bearing that selectPoint stored in distanceToPoint;
     * otherwise it is the bearing to the current track point.
     */
    @Override
    public final float getBearing() {
        return this.selectedPoint != null ? (float) this.distanceToPoint : (float) this.bearingToTrack;
    }

    /**
     * distanceToSelected is the along-track distance that selectPoint computes; distanceToTrack is
     * the straight distance to the current track point.
     */
    @Override
    public final float getDistance() {
        return this.selectedPoint != null ? (float) this.distanceToSelected : (float) this.distanceToTrack;
    }

    /**
     * Speeds under 0.5 give 0 instead of a huge estimate; a distance of 100 at speed 2 gives 100 /
     * 2 * 1000 = 50000.
     */
    @Override
    public final long getTimeToTarget() {
        float speed = altitude.LocationTracker.getSpeedForActivity(this.speedMode);
        return speed >= 0.5f ? (long) (getDistance() / speed * 1000.0f) : 0L;
    }

    /**
     * The navigation branch measures the distance to targetLocation and also needs the
     * voice-command preference before it plays sound. The guidance branch measures the distance to
     * the current track point. Any other subclass gets enabled false and threshold 0, so nothing
     * happens.
     */
    @Override
    public final void manageNotify(double distance) {
        synchronized (stateLock) {
            boolean enabled = false;
            boolean voice;
            double distToTarget;
            double bearingDiff;
            float threshold;
            int notifyRepeat;
            NotifySettings settings;
            if (this instanceof NavigationTracker) {
                PrefNotifyNavigateTooFar navigatePrefs = Prefs.navigationNotifyTooFar;
                boolean prefEnabled = navigatePrefs.enabled;
                voice = prefEnabled && (Boolean) Prefs.navigationPlayVoiceCommands.get();
                settings = navigatePrefs.getItem();
                threshold = navigatePrefs.distance;
                notifyRepeat = navigatePrefs.repeatSec;
                distToTarget = this.distanceToTarget;
                // Angle from the current heading to the target; it goes with the distance to the
                // spoken-text formatter.
                bearingDiff = this.bearingToTarget - this.bearing;
                enabled = prefEnabled;
            } else if (this instanceof GuidanceTracker) {
                PrefNotifyGuidanceTrackTooFar guidancePrefs = Prefs.guidanceTrackTooFarNotify;
                enabled = guidancePrefs.enabled;
                settings = guidancePrefs.getItem();
                threshold = guidancePrefs.distance;
                notifyRepeat = guidancePrefs.repeatSec;
                distToTarget = this.distanceToTrack;
                bearingDiff = this.bearingToTrack - this.bearing;
                voice = enabled;
            } else {
                distToTarget = 0.0d;
                threshold = 0.0f;
                notifyRepeat = 0;
                voice = false;
                bearingDiff = 0.0d;
                settings = null;
            }
            long now = System.currentTimeMillis();
            if (enabled && distToTarget > threshold) {
                long lastNotify = this.lastNotifyTime;
                // notify once, or repeatedly after the configured interval
                if ((lastNotify == 0L || notifyRepeat > 0) && (now - lastNotify) / 1000L >= notifyRepeat) {
                    this.lastNotifyTime = now;
                    if (voice) {
                        // Only sound type 3 gets spoken text built from the distance and the
                        // relative bearing; other types get null.
                        settings.play(settings.getSoundType() == 3
                                ? ResultHandler.getGenerator(Condition.VERSION_2).formatDistance(distToTarget, (float) bearingDiff)
                                : null);
                    }
                    // Each notification also asks the screen-on preference to start the matching
                    // guidance mode.
                    if (this instanceof NavigationTracker) {
                        Prefs.screenOnOff.startGuidance(NavigationMode.NAVIGATION);
                    } else {
                        Prefs.screenOnOff.startGuidance(NavigationMode.GUIDANCE_TRACK);
                    }
                    // Returning here skips the reset below, so lastNotifyTime keeps the time just
                    // stored.
                    return;
                }
            }
            // A distance exactly equal to the threshold neither notifies nor resets the timer.
            if (distToTarget < threshold) {
                this.lastNotifyTime = 0L;
            }
        }
    }

    @Override
    public final void start() {
        // Registering after super.start pairs with the unregister in stop; EventBus delivers
        // subscribed events only while this object is registered.
        super.start();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public final void stop() {
        super.stop();
        // guidance is null unless initialize ran in a mode that creates a VoiceController.
        VoiceController voiceController = this.guidance;
        if (voiceController != null) {
            voiceController.releaseVoice();
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the first index from startIndex whose point is farther than the threshold, or
     * endIndex if there is none; startIndex comes back unchanged when it exceeds endIndex. With
     * threshold 30 and distances 10, 20 and 40 from index 5, it returns 7.
     */
    public final int findClosestIndex(int startIndex, int endIndex, @NonNull Location location) {
        int i = startIndex;
        if (i <= endIndex) {
            // move forward while the track points stay within the threshold distance
            while (!(LocationUtils.distance(location, this.locations.get(i)) > getThresholdDistance()) && i != endIndex) {
                i++;
            }
        }
        return i;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(EventMessage msg) {
        throw null;
    }

    /**
     * Base answer, which subclasses may override.
     */
    public boolean canNavigate() {
        return false;
    }

    public final boolean hasTrackId(long id) {
        return this.track.a == id;
    }

    /**
     * Searches only the maneuver list, not freeWaypoints, and returns the first waypoint at equal
     * coordinates; a null loc or a waypoint without a location never matches.
     */
    public final Point findPointNear(Location loc) {
        for (Point pt : waypoints) {
            Location ptLoc = pt.G0;
            boolean samePlace = ptLoc != null && loc != null
                    && GeometryUtils.isEqualPoint(ptLoc.E0, ptLoc.Z, loc.E0, loc.Z, false);
            if (samePlace) {
                return pt;
            }
        }
        return null;
    }

    /**
     * Fills waypoints from the track, so it must run before getTarget, selectPoint or computeStats
     * can use waypoints.
     */
    public void initialize() {
        TrackUtils.revalidateTrack(this.track, null);
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        this.waypoints.addAll(this.track.I0);
        // move waypoints without a real maneuver to the free list
        for (int wptIndex = this.waypoints.size() - 1; wptIndex >= 0; wptIndex--) {
            Point wp = this.waypoints.get(wptIndex);
            locus.api.objects.extra.PointRteAction action = LocusUtils.getNavManeuver(wp);
            if (action == locus.api.objects.extra.PointRteAction.UNDEFINED || action == locus.api.objects.extra.PointRteAction.NO_MANEUVER
                    || action == locus.api.objects.extra.PointRteAction.NO_MANEUVER_NAME_CHANGE
                    || action == locus.api.objects.extra.PointRteAction.ENTER_STATE) {
                // The priority check skips building the log text unless the CORE category allows
                // this level.
                if (LogCategory.CORE.minPriority.level <= 3) {
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        logger = defaultLogger;
                    }
                    String logTag = Logger.buildTag(LogCategory.CORE, null);
                    String name = wp.b;
                    logger.debug(logTag, new StringBuilder("validateWaypoints(), excluding: ").append(wptIndex).append(", ").append(name).append(", action: ")
                            .append(action).toString(), null);
                }
                this.freeWaypoints.add(this.waypoints.remove(wptIndex));
            }
        }
        this.hasStreetNames = false;
        // Only interior waypoints are inspected, so the first and last never set hasStreetNames;
        // with two or fewer waypoints it stays false.
        if (this.waypoints.size() > 2) {
            for (Point pt : this.waypoints.subList(1, this.waypoints.size() - 1)) {
                // A label on one interior waypoint, or else a geo description, is enough, and the
                // loop stops at the first hit.
                if (StringUtils.hasText(LocusUtils.getNavLabel(pt))) {
                    if (LogCategory.CORE.minPriority.level <= 3) {
                        ILogger logger = Logger.instance;
                        (logger == null ? defaultLogger : logger).debug(Logger.buildTag(LogCategory.CORE, null),
                                StringConcat.concat("validateWaypoints(), wpt ", pt.b, " has street name: ", LocusUtils.getNavLabel(pt)), null);
                    }
                    this.hasStreetNames = true;
                    break;
                } else if (StringUtils.hasText(LocusUtils.getGeoDescription(pt))) {
                    if (LogCategory.CORE.minPriority.level <= 3) {
                        ILogger logger = Logger.instance;
                        (logger == null ? defaultLogger : logger).debug(Logger.buildTag(LogCategory.CORE, null),
                                StringConcat.concat("validateWaypoints(), wpt ", pt.b, " has description: ", LocusUtils.getGeoDescription(pt)), null);
                    }
                    this.hasStreetNames = true;
                    break;
                }
            }
        }
        // The first two ordinals create the voice controller that stop() releases, and the third
        // needs none; any other value is reported and ends initialize before the final log.
        switch (this.navMode.ordinal()) {
            case 0:
            case 1:
                this.guidance = new VoiceController(this);
                break;
            case 2:
                break;
            default:
                ErrorReporter.reportUnexpected();
                return;
        }
        if (LogCategory.CORE.minPriority.level <= 3) {
            ILogger logger = Logger.instance;
            (logger != null ? logger : defaultLogger).debug(Logger.buildTag(LogCategory.CORE, null),
                    "initialize(), done, wpts: " + this.waypoints.size() + ", free: " + this.freeWaypoints.size(), null);
        }
    }

    /**
     * Starts over from the first point and searches the whole track from the current location,
     * then passes that location to the guidance cache; with a one-point track lastIndex is 0, so
     * initializeTarget(0, 0) returns without searching.
     */
    public final void resetProgress() {
        this.currentIndex = 0;
        this.lastTargetIndex = -1;
        this.targetIndex = -1;
        this.lastStatsIndex = null;
        Location loc = getCurrentLocation();
        initializeTarget(0, this.lastIndex, loc);
        app.locus.util2.LocusUtils.getCache().updateGuidance(loc);
    }

    public final void restartProgress() {
        this.currentIndex = 0;
        this.lastTargetIndex = -1;
        this.targetIndex = -1;
        this.lastStatsIndex = null;
        Location loc = getCurrentLocation();
        initializeTarget(0, this.lastIndex, loc);
        app.locus.util2.LocusUtils.getCache().updateGuidance(loc);
    }

    @Override
    public final void updateLocation(@NonNull Location location) {
        // An empty track or a rejected fix leaves all state untouched.
        if (this.lastIndex == -1 || !isValidLocation(location)) {
            if (LogCategory.CORE.minPriority.level <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.buildTag(LogCategory.CORE, null),
                        "actualizeState(" + location + "), not a valid track", null);
            }
            return;
        }
        // Without a GNSS source, the heading comes from the movement between the previous fix and
        // this one, and it is kept when the two coincide; with GNSS, the fix state's heading is
        // used.
        if (!GnssSourceManager.isGnssSource()) {
            if (this.lastLocation != null) {
                Double[] result = {LocationUtils.distance(this.lastLocation, location), LocationUtils.bearing(this.lastLocation, location)};
                if (result[0] > 0.0d) {
                    this.bearing = (float) result[1].doubleValue();
                }
            }
        } else {
            this.bearing = altitude.LocationTracker.fixState.heading;
        }
        // Stored before the search, so the next call computes its bearing against this fix.
        this.lastLocation = location;
        VectorResult vr = this.bestVr;
        // The search window starts at the best vector's point and spans 100 indices: with bestVr
        // at 250 it is 250 to 350, clamped to lastIndex by initializeTarget. After a failed search
        // bestVr is null, so the window is 0 to 100.
        int typeToIndex = vr != null ? vr.getPointIndex() : 0;
        int typeToIndex2 = vr != null ? vr.getPointIndex() + 100 : 100;
        initializeTarget(typeToIndex, typeToIndex2, location);
    }

    /**
     * With a GNSS source, an invalid last fix falls back to the current track point, and to
     * getLastLocation(true) only when currentIndex is -1; without GNSS, getLastLocation(true) is
     * returned directly.
     */
    public final Location getCurrentLocation() {
        if (GnssSourceManager.isGnssSource()) {
            Location lastFixed = altitude.LocationTracker.INSTANCE.findLastKnownLocation();
            if (isValidLocation(lastFixed)) {
                return lastFixed;
            }
            int index = this.currentIndex;
            if (index >= 0) {
                return this.track.G0.get(index);
            }
        }
        return altitude.LocationTracker.getLastLocation(true);
    }

    /**
     * The first parameter is the search start and the second the search end, which is clamped to
     * this.lastIndex. A call with both 0 is treated as data not yet ready and returns before
     * anything is cleared.
     */
    public final void initializeTarget(int lastIndex, int currentTarget, @NonNull Location location) {
        if (currentTarget > this.lastIndex) {
            currentTarget = this.lastIndex;
        }
        if (lastIndex == 0 && currentTarget == 0) {
            if (LogCategory.CORE.minPriority.level <= 3) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(LogCategory.CORE, null),
                        "initializeTarget(0, 0), data not yet ready, bestVR: " + this.bestVr, null);
            }
            return;
        }
        // Every field is cleared first, so a failed search leaves them empty, with targetLocation
        // at the last known location.
        synchronized (stateLock) {
            this.targetLocation = altitude.LocationTracker.getLastLocation(true);
            this.distanceToTarget = 0.0d;
            this.selectedPoint = null;
            this.previousPoint = null;
            this.pointBefore = null;
            this.pointAfter = null;
            this.pointNext = null;
            this.distanceToSelected = 0.0d;
            this.timeToSelected = 0L;
            this.timeToEnd = 0L;
            // Clearing bestVr lets searchTarget accept its first candidate without comparing it.
            this.bestVr = null;
            if (updateTarget(lastIndex, currentTarget, location, lastIndex != 0 && isStatsMode())) {
                Location targetLoc;
                VectorResult vr = this.bestVr;
                // The target is one of the vector's locations, chosen by its position: the first
                // constant picks loc1, the second the computed result and the third loc2; any
                // other constant raises ServiceException.
                switch (vr.getPosition().ordinal()) {
                    case 0:
                        targetLoc = vr.getLoc1();
                        break;
                    case 1:
                        targetLoc = vr.getResult();
                        break;
                    case 2:
                        targetLoc = vr.getLoc2();
                        break;
                    default:
                        throw new ServiceException(15, (byte) 0);
                }
                this.targetLocation = targetLoc;
                Double[] result = {LocationUtils.distance(location, targetLoc), LocationUtils.bearing(location, targetLoc)};
                this.distanceToTarget = result[0];
                this.bearingToTarget = result[1];
                // distanceToTrack and bearingToTrack are measured to locations[currentIndex] as
                // the search left it, not to targetLocation.
                int index = this.currentIndex;
                boolean standing = false;
                if (index > this.lastTargetIndex) {
                    this.lastTargetIndex = index;
                    standing = true;
                }
                Location indexLocation = this.locations.get(index);
                Double[] result2 = {LocationUtils.distance(location, indexLocation), LocationUtils.bearing(location, indexLocation)};
                this.distanceToTrack = (float) result2[0].doubleValue();
                this.bearingToTrack = (float) result2[1].doubleValue();
                onTargetUpdated(location, standing);
                return;
            }
            // A failed search moves currentIndex back to 0 while bestVr stays null.
            this.currentIndex = 0;
        }
    }

    /**
     * Every mode first needs LocationUtils.isValid; after that, only a GNSS source outside STATS
     * mode also requires isGpsLocation.
     */
    public final boolean isValidLocation(Location location) {
        if (!LocationUtils.isValid(location)) {
            return false;
        }
        if (this.navMode == NavMode.STATS) {
            return true;
        }
        if (!GnssSourceManager.isGnssSource()) {
            return true;
        }
        return AppHelpers.isGpsLocation(location);
    }

    /**
     * Scores each candidate start index from startIndex up to a limit, which is endIndex or, with
     * findClosest, the index returned by findClosestIndex. Each candidate is the vector that
     * findVector gives from that index to the track end, and the winner is kept in bestVr. Returns
     * false only when no candidate was taken.
     */
    public final boolean searchTarget(int startIndex, int endIndex, @NonNull Location location, boolean findClosest) {
        int searchIndex = startIndex;
        double thresholdDistance = getThresholdDistance();
        int value = findClosest ? findClosestIndex(searchIndex, endIndex, location) : endIndex;
        int trackEndIndex = this.lastIndex;
        double bestThrDiff = Double.MAX_VALUE;
        double bestResultDist = Double.MAX_VALUE;
        int usefullSteps = -1;
        if (searchIndex <= value) {
            while (true) {
                // stop after 15 steps without improvement once the track is close enough
                if (bestResultDist < thresholdDistance) {
                    usefullSteps++;
                }
                // The counter restarts at -1 on each improvement, so once the best distance is
                // under the threshold, up to 16 more candidates are scored before the loop stops.
                if (usefullSteps > 15) {
                    break;
                }
                VectorResult currentResult = VectorCalculator.INSTANCE.findVector(this.locations, searchIndex, trackEndIndex, location);
                double maxBearingFix = 0.0d;
                double currentResultBear = currentResult.getBear12();
                double currentResultDist = VectorCalculator.distanceFromLocation(currentResult, location);
                // penalize segments that point away from the current movement direction
                if (!(altitude.LocationTracker.getSpeedThreshold() < 1.0f)) {
                    maxBearingFix = (Math.abs(FormatUtils.wrapAngle((float) (this.bearing - currentResultBear), -180.0f, 180.0f)) / 180.0d) * 50.0d;
                }
                double currentResultScore = currentResultDist + maxBearingFix;
                boolean takeIt = false;
                if (this.bestVr == null) {
                    takeIt = true;
                } else if (0.0d <= currentResultScore && currentResultScore < bestThrDiff && !(currentResultDist > Double.MAX_VALUE)) {
                    Number course = location.e((byte) 12);
                    float courseDiff = course != null ? (float) (course.floatValue() - currentResultBear) : 0.0f;
                    if (!(Math.abs(FormatUtils.wrapAngle(courseDiff, -180.0f, 180.0f)) > 90.0d)) {
                        takeIt = true;
                    }
                }
                if (takeIt) {
                    bestResultDist = currentResultDist;
                    bestThrDiff = currentResultScore;
                    this.bestVr = currentResult;
                    usefullSteps = -1;
                }
                if (searchIndex == value) {
                    break;
                }
                searchIndex++;
            }
        }
        if (this.bestVr == null) {
            return false;
        }
        // Starting from the fix's distance to the best point, path lengths are added point by
        // point until they pass the threshold: with threshold 20, a distance of 8 to point 10 and
        // segments of 7 and 9, the sums are 15 and 24, giving index 12.
        double dist = LocationUtils.distance(location, this.locations.get(this.bestVr.getPointIndex()));
        int index = this.bestVr.getPointIndex();
        int nextIndex = this.bestVr.getPointIndex();
        while (nextIndex < trackEndIndex && !(dist > thresholdDistance)) {
            Location previous = this.locations.get(nextIndex);
            nextIndex++;
            dist += LocationUtils.distance(previous, this.locations.get(nextIndex));
            index = nextIndex;
        }
        // currentIndex only moves forward here.
        if (index >= this.currentIndex)
            this.currentIndex = index;
        // A fix beyond the end of its segment is checked again against the following segment; if
        // that one reports BEFORE it replaces bestVr, while currentIndex keeps the value set
        // above.
        if (this.bestVr.getPosition() == NavigationPosition.AFTER &&
                this.bestVr.getPointIndex() < trackEndIndex) {
            VectorResult vrNew = VectorCalculator.INSTANCE.findVector(this.locations, this.bestVr.getPointIndex() + 1, trackEndIndex, location);
            if (vrNew.getPosition() == NavigationPosition.BEFORE) {
                this.bestVr = vrNew;
            }
        }
        return true;
    }

    /**
     * Needs bestVr to be set, because the statistics step reads its point index. With a selected
     * point, the distances and the time continue from the selectPoint values over the waypoints,
     * starting at the selected one, or at 0 when it is not in the list. It also sets isOffTrack,
     * the label texts, the segment length and time, and feeds statsCalculator.
     */
    public final void computeStats(@NonNull Location location) {
        this.nextPointName = null;
        this.nextPointDistance = 0.0d;
        this.nextPointTime = 0L;
        Integer selectedPointIndex = this.waypoints.indexOf(this.selectedPoint);
        if (selectedPointIndex < 0) {
            selectedPointIndex = null;
        }
        int tmpSpeedIndex = selectedPointIndex != null ? selectedPointIndex : 0;
        if (this.selectedPoint != null) {
            this.distanceFromStart = this.distanceToSelected;
            this.distanceFromStartStat = this.remainingDistance;
            this.timeFromStart = this.timeToSelected;
            float speedValue = altitude.LocationTracker.getSpeedForActivity(this.speedMode);
            int pointsCount = this.waypoints.size();
            for (int i = tmpSpeedIndex; i < pointsCount; i++) {
                Point wp = this.waypoints.get(i);
                // The first pass place from the start index records the totals reached before its
                // own values are added: with distanceToSelected 200, a selected point whose
                // getNavBearing is 300 and a next waypoint that is a pass place, nextPointDistance
                // becomes 500.
                if (this.nextPointName == null && DeviceUtils.isPassPlace(wp)) {
                    this.nextPointName = wp.b;
                    this.nextPointDistance = this.distanceFromStart;
                    this.nextPointTime = this.timeFromStart;
                }
                float distance = LocusUtils.getNavBearing(wp);
                this.distanceFromStart += distance;
                this.distanceFromStartStat += distance;
                // A positive stored count, multiplied by 1000, is used first; otherwise the time
                // is the distance over the speed, so 300 at speed 2 adds 150000.
                int wtime = LocusUtils.getNavCount(wp) * 1000;
                if (wtime > 0) {
                    this.timeFromStart += (long) wtime;
                } else if (distance > 0.0d && speedValue > 0.0f) {
                    this.timeFromStart = (long) (distance / speedValue * 1000.0f + this.timeFromStart);
                }
            }
        } else {
            this.distanceFromStart = 0.0d;
            this.distanceFromStartStat = 0.0d;
            this.timeFromStart = 0L;
        }
        if (this.bestVr != null && !(this.distanceToTarget > getThresholdDistance())) {
            float currentBearing = this.bearing;
            // The bearings are compared as a plain absolute difference, so 350 against 10 gives
            // 340, and a heading of exactly 0 counts as no difference. isOffTrack ends up false
            // when the difference is at least 80, a point is selected, its maneuver is defined and
            // its nav index is 0; it is also false without bestVr or beyond the threshold.
            double bearingDiff = currentBearing == 0.0f ? 0.0d : Math.abs(currentBearing - this.bestVr.getBear12());
            Point point = this.selectedPoint;
            this.isOffTrack = bearingDiff < 80.0d || point == null
                    || LocusUtils.getNavManeuver(point) == locus.api.objects.extra.PointRteAction.UNDEFINED
                    || LocusUtils.getNavIndex(point) != 0;
        } else {
            this.isOffTrack = false;
        }
        this.previousPointText = LocusUtils.pickNearestLabel(this.pointBefore, this.pointAfter, true);
        this.selectedPointText = LocusUtils.pickNearestLabel(this.selectedPoint, this.previousPoint, false);
        double segDst = 0.0d;
        Point point = this.selectedPoint;
        // The segment length is the selected point's getNavBearing value, and only when a next
        // point exists; otherwise it is 0.
        if (point != null && this.pointNext != null) {
            segDst = LocusUtils.getNavBearing(point);
        }
        this.segmentLength = segDst;
        long segTime = 0L;
        Point point2 = this.pointNext;
        if (point2 != null) {
            // pointNext's stored count, multiplied by 1000, is used when positive; otherwise it is
            // segmentLength over the generic speed.
            segTime = LocusUtils.getNavCount(point2) * 1000L;
            if (segTime <= 0L) {
                float segSpeed = altitude.LocationTracker.getSpeedForActivity(this.speedMode);
                segTime = segSpeed > 0.0f ? (long) (this.segmentLength / segSpeed * 1000.0f) : 0L;
            }
        }
        this.segmentTime = segTime;
        int index = this.bestVr.getPointIndex();
        Integer statTmpIndex = 0;
        Integer lastIndexDone = this.lastStatsIndex;
        // Statistics are extended step by step: lastStatsIndex 40 with index 45 feeds points 40
        // through 45. Index 30 after 40, or no earlier index, rebuilds a new session and feeds
        // points 0 through 30. An unchanged index does nothing.
        if (lastIndexDone == null || lastIndexDone.intValue() != index) {
            if (lastIndexDone != null && lastIndexDone.intValue() <= index) {
                statTmpIndex = lastIndexDone;
            } else {
                // restart the statistics from the beginning of the track
                this.lastStatsIndex = statTmpIndex;
                // The fresh session gets a new Track given the source track's K0 and the style
                // from getStyleForDraw.
                Track tmpTrack = new Track();
                tmpTrack.K0 = this.track.K0;
                tmpTrack.f = app.util.MapToolkitKt.getStyleForDraw(this.track);
                this.statsCalculator = TrackSessions.createTrackSession(tmpTrack, null);
            }
            if (LogCategory.CORE.minPriority.level <= 3) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(LogCategory.CORE, null),
                        "computeNavStatsFromStart(), adding " + statTmpIndex + " to " + index, null);
            }
            int forIndex2 = statTmpIndex;
            if (forIndex2 <= index) {
                while (true) {
                    this.statsCalculator.addPoint5(this.locations.get(forIndex2), false);
                    if (forIndex2 == index)
                        break;
                    forIndex2++;
                }
            }
            this.lastStatsIndex = index;
        }
    }

    /**
     * With a selected point this is the sum built by computeStats; otherwise it is the track's
     * L0.d minus the distance up to currentIndex, plus the straight distance to that point.
     */
    public final double getRemainingDistance() {
        return this.selectedPoint != null ? this.distanceFromStart
                : (this.track.L0.d - TrackUtils.getDistanceToIndex(this.currentIndex, this.track))
                + this.distanceToTrack;
    }

    /**
     * The route alerts the navigation panel shows: {@link #navigationPoints} (the track's warnings
     * of zoom level 50, each with its range), read by Kotlin callers as {@code alerts}.
     */
    public final ArrayList<Pair<TrackRangeStats, Warning>> getAlerts() {
        return navigationPoints;
    }

    /**
     * With a selected point, the computeStats total is returned. Otherwise it is the remaining
     * distance over the generic speed, so 1200 at speed 3 gives 400000, and speeds under 0.5 give
     * 0.
     */
    public final long getTimeFromStart() {
        if (this.selectedPoint != null) {
            return this.timeFromStart;
        }
        float speed = altitude.LocationTracker.getSpeedForActivity(this.speedMode);
        if (speed >= 0.5f) {
            return (long) (getRemainingDistance() / speed * 1000.0d);
        }
        return 0L;
    }

    /**
     * Needs bestVr from a successful search. distanceToSelected starts at the straight distance to
     * the vector's loc2, and remainingDistance at the part of the current segment chosen by
     * position; both then add each track segment from the best point index up to the selected
     * point's nav index.
     */
    public final void selectPoint(@NonNull Location loc, @NonNull Point selected) {
        double distanceToPreviousPoint;
        this.selectedPoint = selected;
        int selectedIndex = LocusUtils.getNavIndex(selected);
        this.distanceToSelected = LocationUtils.distance(loc, this.bestVr.getLoc2());
        int ordinal = this.bestVr.getPosition().ordinal();
        // The first position constant counts the whole segment length, the second what is left
        // after dist1New, and the third nothing. An unexpected constant is reported and the method
        // returns with selectedPoint and distanceToSelected already set.
        if (ordinal != 0) {
            if (ordinal == 1) {
                distanceToPreviousPoint = this.bestVr.getDist12() - this.bestVr.getDist1New();
            } else if (ordinal == 2) {
                distanceToPreviousPoint = 0.0d;
            } else {
                ErrorReporter.reportUnexpected();
                return;
            }
        } else {
            distanceToPreviousPoint = this.bestVr.getDist12();
        }
        this.remainingDistance = distanceToPreviousPoint;
        int index = this.bestVr.getPointIndex();
        // With best point index 10 and nav index 13, the segments 10-11, 11-12 and 12-13 are
        // added; a nav index at or below the best point adds none.
        while (index < selectedIndex) {
            double distance = LocationUtils.distance(this.locations.get(index), this.locations.get(index + 1));
            this.distanceToSelected += distance;
            this.remainingDistance += distance;
            index++;
        }
        // pointBefore can replace the generic speed: when it has both f(101) and f(102), its
        // getNavBearing is divided by its getNavCount; otherwise, with f(103), its getNavSpeed is
        // used.
        float speedValue = altitude.LocationTracker.getSpeedForActivity(this.speedMode);
        Point before = this.pointBefore;
        if (before != null) {
            if (before.f(101) && before.f(102)) {
                speedValue = LocusUtils.getNavBearing(before) / LocusUtils.getNavCount(before);
            } else if (before.f(103)) {
                speedValue = LocusUtils.getNavSpeed(before);
            }
        }
        // A non-positive speed gives 0; timeToEnd uses getSpeedThreshold instead, over the same
        // distanceToSelected.
        this.timeToSelected = ((double) speedValue) <= 0.0d ? 0L : (long) (this.distanceToSelected / speedValue * 1000.0d);
        double speedToEnd = altitude.LocationTracker.getSpeedThreshold();
        this.timeToEnd = !(speedToEnd <= 0.0d) ? (long) (this.distanceToSelected / speedToEnd * 1000.0d) : 0L;
        Location pointLocation = selected.G0;
        this.distanceToPoint = (float) LocationUtils.bearing(loc, pointLocation);
    }
}
