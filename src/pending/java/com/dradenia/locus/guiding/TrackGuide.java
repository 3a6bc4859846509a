/*
 * Follows a position along a track, either as plain guidance (forward or reversed) or as
 * navigation with navigation waypoints, remaining totals, voice directions and re-routing
 * warnings. Each updatePosition call feeds setBestPoint2, which matches the position to a track
 * segment and advances currentIndex to a point ahead. It then hands off to updateWaypoints in
 * guide mode or updateWaypointState in navigation. Results live in fields that the getters read,
 * several of them under the static lock. trackPoints and waypoints are fixed by the constructor;
 * in reverse mode they are mirrored copies, so indexes stored on waypoints must be mirrored too.
 */
package com.dradenia.locus.guiding;

import android.content.SharedPreferences;

import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.settings.AppSettings;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.settings.sensors.SensorSettings;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ResourceUtils;
import com.dradenia.locus.utils.geometry.GeometryUtils;
import com.dradenia.locus.utils.geometry.MatchResult;
import com.dradenia.locus.utils.notify.AlertNotification;
import com.dradenia.locus.utils.notify.NotifyType;

import java.util.ArrayList;

import locus.api.objects.extra.h;
import locus.api.objects.extra.j;
import locus.api.objects.extra.l;
import locus.api.objects.extra.m;
import locus.api.objects.extra.o;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.StreamUtils;

public final class TrackGuide extends Guide {

    /**
     * The two NAVIGATION values make isNavigation true and the two GUIDE values make isGuideMode
     * true, so every value falls in exactly one group.
     */
    public enum GuideType {
        TYPE_GUIDE,
        TYPE_GUIDE_REVERSE,
        TYPE_NAVIGATION,
        TYPE_NAVIGATION_SIMULATE
    }

    /**
     * Static, so every TrackGuide instance synchronizes on the same object; setBestPoint2 holds it
     * for the whole update, so getters that also take it see the old or the new result, not the
     * cleared state in between.
     */
    private static final Object lock = new Object();

    /**
     * Offsets of points around next waypoint, in pixels.
     */
    private static final int listBackOffset = (int) DisplayUtils.dpToPx(30f);
    /**
     * Both are converted from dp to pixels once at class load; getTrackPointsAround divides them
     * by the scale to get the lengths of track kept before and after the next waypoint.
     */
    public static final int listForwardOffset = (int) DisplayUtils.dpToPx(15f);

	/**
	 * Built from the track in the constructor; getTrack returns its a field, and
	 * getRemainingDistance and findWaypointAt read the track through it rather than through the
	 * possibly reversed lists below.
	 */
	private m trackHelper;

    /**
     * Track's points.
     */
    private ArrayList trackPoints;

    /**
     * Waypoints on track's path.
     */
    private ArrayList waypoints;

    /**
     * Number of points on path.
     */
    private int pointCount;

    /**
     * Number of waypoints on path.
     */
    private int waypointCount;

    /**
     * Last useful point on track's path.
     */
    private int lastPointIndex = -1;

    /**
     * Index of 'current' point for track's path.
     */
    private int currentIndex = -1;

    /**
     * Index of 'previous' point for track's path.
     */
    private int previousIndex = -1;

    /**
     * Best matching between last position and track's path.
     */
    private MatchResult bestMatch;

    private float bearing = 0.0f;

    private float distanceToPoint = 0.0f;

    /**
     * Replaced on each update with LocationProvider.getLastLocation(), then with the matched point
     * chosen by the match type.
     */
    private j currentLocation = new j("TrackGuide");

    /**
     * Set by the matchers from GeometryUtils.getMatchDistance; reset to 0 at the start of each
     * setBestPoint2, so it stays 0 when matching fails.
     */
    private double distanceOffRoute = 0;

    private GuideType guideType = GuideType.TYPE_GUIDE;

    private com.dradenia.locus.guiding.voices.VoiceGuide voiceGuide;

    /**
     * Reset to 0 whenever the off-route value drops below the notify distance, so a new excursion
     * is reported at once instead of waiting out the 30 s gap.
     */
    private long lastNotifyTime;

    /**
     * Position at last update, to compute bearing offset
     */
    private j lastLocation = null;
    /**
     * If we have GPS bearing, later used headingOffset is correct
     */
    private float headingOffset = 0;

    /**
     * Last turn location to ignore notify of same turn direction.
     */
    private int	lastTurnType = -1;
    /**
     * lastTurnType starts at -1 so the first computed curve type never equals it; notifyOnSwitch
     * uses both fields to suppress repeated turn messages within 50 of the last one.
     */
    private j lastTurnLocation = null;
    /**
     * Set once the early warning for the current target point was given; cleared when the target
     * advances.
     */
    private boolean tooFarNotified = false;

    /**
     * Next intermediate point along navigation route.
     */
    private o nextPoint;

    /**
     * Previous intermediate point along navigation route.
     */
    private o passedPoint;

    /**
     * Next waypoint along navigation route.
     */
    private o nextWaypoint;

    /**
     * Previous waypoint along navigation route.
     */
    private o passedWaypoint;

    /**
     * Waypoint following next waypoint.
     */
    private o followingWaypoint;

    /**
     * Distance to next waypoint.
     */
    private float distanceToWaypoint;
    /**
     * Time to next waypoint.
     */
    private long timeToWaypoint;
    /**
     * Remaining distance to the end of route.
     */
    private float remainingDistance;
    /**
     * Remaining time to the end of route.
     */
    private long remainingTime;

    /**
     * Requests navigation; the other constructor falls back to guide mode when the track cannot
     * support it.
     */
    public TrackGuide(l track, boolean voiceGuide) {
        this(track, GuideType.TYPE_NAVIGATION, voiceGuide);
    }

    /**
     * The type can be downgraded twice: to TYPE_GUIDE when trackHelper.f() is false, and again
     * when a navigation track has at most one point or no waypoints. A voice guide exists only in
     * navigation, so voiceGuide stays null otherwise and stopVoices does nothing.
     */
    public TrackGuide(l track, GuideType type, boolean voiceGuide) {
        trackHelper = new m(track);

        guideType = type;
        if (guideType == GuideType.TYPE_NAVIGATION) {
            if (!trackHelper.f()) {
                guideType = GuideType.TYPE_GUIDE;
            }
        }

        // Reverse guiding copies points and waypoints into new lists in opposite order; index 0
        // becomes the track's last point, so an original index k sits at lastPointIndex - k.
        if (guideType == GuideType.TYPE_GUIDE_REVERSE) {
            trackPoints = new ArrayList<j>();
            ArrayList tmpPoints = track.n();
            for (int i = tmpPoints.size() - 1; i >= 0; i--) {
                trackPoints.add((j)tmpPoints.get(i));
            }

            waypoints = new ArrayList<o>();
            ArrayList tmpWaypoints = track.q();
            for (int i = tmpWaypoints.size() - 1; i >= 0; i--) {
                waypoints.add((o)tmpWaypoints.get(i));
            }
        } else {
            // Other modes use the lists returned by n() and q() as they are.
            trackPoints = track.n();
            waypoints = track.q();
        }

        pointCount = trackPoints.size();
        waypointCount = waypoints.size();
        // With an empty track both indexes stay -1, which makes updatePosition ignore every
        // position.
        if (pointCount > 0) {
            currentIndex = 0;
            lastPointIndex = pointCount - 1;
        }

        if (isNavigation() && (pointCount <= 1 || waypointCount <= 0)) {
            guideType = GuideType.TYPE_GUIDE;
        }

        // initialize voice guide
        if (isNavigation()) {
            this.voiceGuide = new com.dradenia.locus.guiding.voices.VoiceGuide(this);
            if (voiceGuide) {
                // The track's key 120 value is parsed as an int for the static enable call;
                // without voice the static disable call runs instead.
                com.dradenia.locus.guiding.voices.VoiceGuide.enable(StreamUtils.parseInt(track.a(120)));
            } else {
                com.dradenia.locus.guiding.voices.VoiceGuide.disable();
            }
        }
    }

    @Override
    public void stopVoices() {
        if (voiceGuide != null) {
            voiceGuide.stop();
        }
    }

    public boolean isGuideMode() {
        return guideType == GuideType.TYPE_GUIDE || guideType == GuideType.TYPE_GUIDE_REVERSE;
    }

    public boolean isNavigation() {
        return guideType == GuideType.TYPE_NAVIGATION || guideType == GuideType.TYPE_NAVIGATION_SIMULATE;
    }

    private boolean isReverseGuide() {
        return guideType == GuideType.TYPE_GUIDE_REVERSE;
    }

    public l getTrack() {
        return trackHelper.a;
    }

	/**
	 * Returns null before any point exists; otherwise the waypoint lying exactly on the current
	 * point, or a new o labelled with the localized point string and the 1-based index
	 * (currentIndex 4 gives " 5") and passed with that point to h.a.
	 */
	@Override
	public o getCurrentWaypoint() {
        o wp = null;
		if (currentIndex != -1 && currentIndex < pointCount) {
            wp = findWaypointAt((j)trackPoints.get(currentIndex));
            if (wp == null) {
                wp = new o(ResourceUtils.getString(R.string.point) + " " + (currentIndex+1), null);
                h.a(wp, (j)trackPoints.get(currentIndex), true, false);
            }
		}
		return wp;
	}

	/**
	 * Same naming rule as getCurrentWaypoint but returns only the text, and the no_point_selected
	 * string while currentIndex is -1.
	 */
	@Override
	public String getCurrentName() {
		if (currentIndex != -1) {
			o wpt = null;
			if (currentIndex < pointCount) {
				wpt = findWaypointAt((j)trackPoints.get(currentIndex));
			}
			if (wpt != null) {
				return wpt.a();
			} else {
				return ResourceUtils.getString(R.string.point) + " " + (currentIndex+1);
			}
		} else {
			return ResourceUtils.getString(R.string.no_point_selected);
		}
	}

    @Override
    public float getBearing() {
        return bearing;
    }

    @Override
    public float getDistanceToPoint() {
        return distanceToPoint;
    }

    /**
     * Returns 0 unless the current speed is above 1; otherwise distance over speed times 1000,
     * e.g. 500 at speed 5 gives 100000.
     */
    @Override
    public long getTimeToPoint() {
        float speed = getCurrentSpeed();
        long timeToPointInMillis = 0;
        if (speed > 1) {
            timeToPointInMillis = (long) (distanceToPoint / speed * 1000.0f);
        }
        return timeToPointInMillis;
    }

    public MatchResult getBestMatch() {
        synchronized (lock) { return bestMatch; }
    }

    /**
     * Uses remainingDistance only when navigation found a next waypoint. Otherwise it adds
     * distanceToPoint to a value from trackHelper: reverse mode passes lastPointIndex -
     * currentIndex, the original-order index of the current point, and forward mode subtracts
     * trackHelper.a(currentIndex) from t() of the track.
     */
    public double getRemainingDistance() {
        if (nextWaypoint != null) {
            return remainingDistance;
        } else {
            double dist;
            if (isReverseGuide()) {
                dist = trackHelper.a(lastPointIndex - currentIndex);
            } else {
                dist = trackHelper.a.t() - trackHelper.a(currentIndex);
            }
            return distanceToPoint + dist;
        }
    }

    /**
     * Without a next waypoint this divides getRemainingDistance by the current speed, giving 0 at
     * speeds of 1 or less.
     */
    public long getRemainingTime() {
        if (nextWaypoint != null) {
            return remainingTime;
        } else {
            long timeToPointInMillis = 0;
            float speed = getCurrentSpeed();
            if (speed > 1) {
                timeToPointInMillis = (long)(getRemainingDistance() / speed * 1000.0);
            }
            return timeToPointInMillis;
        }
    }

    public j getCurrentLocation() {
        synchronized (lock) { return currentLocation; }
    }

    /**
     * Rewinds to the first point and rematches over the whole track from the last known location,
     * so the target can again be any point ahead of the match.
     */
    public void restart() {
        currentIndex = 0;
        previousIndex = -1;
        setBestPoint2(0, lastPointIndex, LocationProvider.getLastLocation());

        // update main screen map
        MapController.refreshMap();
    }

    /**
     * Reads the track's key 121 value as a boolean.
     */
    public boolean isAutoRecalc() {
        String autorecalc = trackHelper.a.a(121);
        return StreamUtils.parseBoolean(autorecalc);
    }

    /**
     * Does nothing for an empty track. Without GPS lock the heading offset comes from c() between
     * the previous and new position, but only when b() between them is positive; with lock it
     * comes from LocationProvider.getBearing().
     */
    @Override
    public void updatePosition(j gp) {
        if (lastPointIndex != -1) {
            if (!LocationProvider.isGpsFixed()) {
                // We don't have GPS lock yet
                if (lastLocation != null && lastLocation.b(gp) > 0) {
                    // compute header offset
                    headingOffset = lastLocation.c(gp);
                }
            } else {
                headingOffset = LocationProvider.getBearing();
            }
            lastLocation = gp;

            // The search window starts at the last matched segment and covers 100 points ahead,
            // clipped to lastPointIndex; e.g. bestMatch.index 250 with lastPointIndex 300 searches
            // 250..300, and the first call searches 0..100.
            int s = 0, end = 0;
            if (bestMatch == null) {
                s = 0;
                end = 100;
            } else {
                s = bestMatch.index;
                end = bestMatch.index + 100;
            }
            setBestPoint2(s, end > lastPointIndex
                    ? lastPointIndex : end, gp);
        }
    }

    /**
     * Both bounds 0 means there is no segment to match, as with a one-point track, so nothing is
     * reset and earlier results remain.
     */
    private void setBestPoint2(int fromIndex, int toIndex, j currentPosition) {
        if (fromIndex == 0 && toIndex == 0) {
            // data are not ready yet
            Logger.debug("TrackGuide", "setBestPoint(" + fromIndex + ", " + toIndex +
                    "), data not yet ready");
            Logger.detail("TrackGuide", "  mBestVR:" + bestMatch + ", p:" + fromIndex + ", " + toIndex);
            return;
        }

        // All outputs are cleared first so a failed match leaves them empty; clearing bestMatch is
        // also what makes findBestPoint accept its first candidate unconditionally.
        synchronized (lock) {
            distanceOffRoute = 0;
            currentLocation = LocationProvider.getLastLocation();
            nextWaypoint = null;
            nextPoint = null;
            passedWaypoint = null;
            passedPoint = null;
            followingWaypoint = null;
            distanceToWaypoint = 0;
            timeToWaypoint = 0;
            bestMatch = null;

            // The bearing-aware matcher runs in navigation, when the setting asks for it, or on a
            // search from the track start; otherwise the distance-limited matcher is used. On
            // failure currentIndex returns to 0.
            if (isNavigation() || AppSettings.guidingMatchByBearing || fromIndex == 0) {
                if (!findBestPoint(fromIndex, toIndex, currentPosition)) {
                    currentIndex = 0;
                    return;
                }
            } else {
                if (!findBestPointByDistance(fromIndex, toIndex, currentPosition)) {
                    currentIndex = 0;
                    return;
                }
            }

            // type of match decides which point is used
            if (bestMatch.type == 2) {
                // Type 2 uses the point projected on the segment, type 0 its first point and type
                // 1 its second; any other type keeps the last known location.
                currentLocation = bestMatch.projectedPoint;
            } else if (bestMatch.type == 0) {
                currentLocation = bestMatch.firstPoint;
            } else if (bestMatch.type == 1) {
                currentLocation = bestMatch.secondPoint;
            }

            // find next points
            double divider = AppSettings.guidingPointDistance;
            // The look-ahead distance is the guidingPointDistance setting in guide mode and 100 in
            // navigation.
            if (isNavigation()) {
                divider = 100;
            }
            // Walks forward from the matched point, adding b() from the position to it and then
            // between consecutive points, until the sum passes the divider; e.g. divider 100,
            // first value 40, next segments 30 and 50: 40 becomes 70 at index+1, 70 becomes 120 at
            // index+2, then the loop stops with nextIndex = index+2.
            float dist = currentPosition.b((j) trackPoints.get(bestMatch.index));
            int nextIndex = bestMatch.index;
            for (int i = bestMatch.index; i < lastPointIndex; i++) {
                if (dist <= divider) {
                    dist += ((j) trackPoints.get(i)).b((j) trackPoints.get(i + 1));
                    nextIndex = i+1;
                } else {
                    break;
                }
            }

            // check if we need to update other values
            boolean updated = false;
            // currentIndex only moves forward here, so a match behind the target keeps the old
            // target; the updated flag tells notifyOnSwitch that the target point changed.
            if (nextIndex > currentIndex) {
                previousIndex = currentIndex;
                currentIndex = nextIndex;
                updated = true;
            }

            // Distance and bearing are measured to the target point, not to the matched segment.
            distanceToPoint = currentPosition.b((j)trackPoints.get(currentIndex));
            bearing = currentPosition.c((j)trackPoints.get(currentIndex));

            // handle waypoints
            if (isGuideMode()) {
                // Guide mode tracks plain waypoints and switch notifications; navigation also
                // tracks navigation waypoints, remaining totals, voice and re-routing warnings.
                updateWaypoints(currentPosition, updated);
            } else {
                updateWaypointState(currentPosition);
            }
        }
    }

    /**
     * Compares distanceOffRoute from the last match with a per-mode threshold from preferences
     * (navigation: on by default, 200; guiding: off by default, 250) and shows at most one alert
     * per 30 s while beyond it.
     */
    @Override
    public void notifyIfTooFar(double distance) {
        String notifyString = null;
        AlertNotification notifyType = null;

        synchronized (lock) {
            int notifyDistance = 0;
            SharedPreferences prefs = AppSettings2.getPreferences();
            // Every GuideType is either navigation or guide mode, so one branch always sets
            // notifyType.
            if (isNavigation()) {
                if (!prefs.getBoolean("KEY_B_NAVIGATION_NOTIFY_TOO_FAR_ENABLED", true))  {
                    return;
                }
                notifyType = NotifyType.navigationTooFar;
                notifyDistance = prefs.getInt("KEY_I_NAVIGATION_NOTIFY_DISTANCE", 200);
            }

            else if (isGuideMode()) {
                if (!prefs.getBoolean("KEY_B_GUIDING_TRACK_NOTIFY_TOO_FAR_ENABLED", false)) {
                    return;
                }
                notifyType = NotifyType.guidingTooFar;
                notifyDistance = prefs.getInt("KEY_I_GUIDING_TRACK_NOTIFY_DISTANCE", 250);
            }

            long now = System.currentTimeMillis();

            if (distanceOffRoute > notifyDistance) {
                // make sure there's at least 30s between notifications
                if (now - lastNotifyTime > 30000) {
                    // direction given as clock hours
                    if (notifyType.getMode() == 3) {
                        // Adding 15 centres each 30-degree hour on its mark; after wrapping into
                        // 0..360, (int)(angle/10)/3 gives 0..11. E.g. bearing 100 and offset 10
                        // give 105, then 10, then hour 3.
                        float facingAngle = ((bearing - headingOffset) + 15);
                        if (facingAngle < 0) {
                            facingAngle += 360;
                        }
                        if (facingAngle >= 360) {
                            facingAngle -= 360;
                        }
                        int currentHour = (int) (facingAngle / 10) / 3;
                        // Integer division drops the last digit, e.g. 237.8 becomes 230.
                        int roundedDistance = (int)distanceToPoint / 10 * 10;
                        notifyString = AppSettings2.getContext().getString(R.string.X_on_Y_hours,
                                FormatUtils.formatDistance(roundedDistance, false), String.valueOf(currentHour));
                    }
                    lastNotifyTime = now;
                    // When the mode is not 3 notifyString stays null and show receives null.
                    notifyType.show(notifyString);
                    SensorSettings.onNotification();
                }
            } else if (distanceOffRoute < notifyDistance) {
                // Exactly at the threshold neither branch runs and the timer is kept.
                lastNotifyTime = 0;
            }
        }
    }

    /**
     * Scans segments fromIndex..toIndex with GeometryUtils.matchSegment. The first candidate is
     * taken as is because setBestPoint2 cleared bestMatch; each later one needs a non-negative
     * match distance no larger than the best so far and, when the position has o() true, a p()
     * within 90 degrees of the segment bearing. Returns false only when no candidate was taken.
     */
    private boolean findBestPoint(int fromIndex, int toIndex, j currentPosition) {
        double bestMatchResult = Double.MAX_VALUE;
        int cycles = -1;
        // Select best position matching between current location and track
        for (int i = fromIndex; i <= toIndex; i++) {
            // once a close match is found, check at most 10 more segments
            if (bestMatchResult < AppSettings.onRouteDistance) {
                // cycles counts segments examined since the best dropped under onRouteDistance and
                // goes back to -1 on every new best, so the scan ends early only after a run of
                // non-improving segments.
                cycles++;
            }
            if (cycles > 10) {
                break;
            }

            MatchResult matchResult = GeometryUtils.matchSegment(trackPoints, i, lastPointIndex, currentPosition);
            double matchValue = GeometryUtils.getMatchDistance(matchResult, currentPosition);

            boolean valid = true;
            if (bestMatch != null) {
                valid = matchValue >= 0 && matchValue <= bestMatchResult;
                if (valid) {
                    double offset = 0;
                    if (currentPosition.o()) {
                        // difference between movement bearing and segment bearing
                        offset = currentPosition.p() - matchResult.bearing;
                    }
                    // Normalizes the difference into -180..180, e.g. 350 minus 10 gives 340, then
                    // -20, which is within 90 and valid.
                    while (offset > 180) { offset -= 360; }
                    while (offset < -180) { offset += 360; }
                    valid = Math.abs(offset) <= 90;
                }
            }

            if (valid) { // new best point
                bestMatchResult = matchValue;
                bestMatch = matchResult;
                cycles = -1;
            }
        }

        if (bestMatch == null) {
            return false;
        } else {
            // A projected match is replaced by the next segment's match when that one lands on its
            // first point, with the distance recomputed from it.
            if (bestMatch.type == 2 && bestMatch.index < lastPointIndex) {
                MatchResult nextMatchResult = GeometryUtils.matchSegment(trackPoints, bestMatch.index + 1, lastPointIndex, currentPosition);
                if (nextMatchResult.type == 0) {
                    bestMatch = nextMatchResult;
                    bestMatchResult = GeometryUtils.getMatchDistance(nextMatchResult, currentPosition);
                }
            }

            // The accepted match distance becomes distanceOffRoute for isOnRoute and the alerts.
            distanceOffRoute = bestMatchResult;
            return true;
        }
    }

    /**
     * Find match between current position and track, limited by distance along the track.
     * @return true if best match have been found & is valid
     */
    private boolean findBestPointByDistance(int fromIndex, int toIndex, j p) {
        // Every segment examined overwrites bestMatch, so the result is the last segment reached
        // before the accumulated distance passes guidingPointDistance; if fromIndex is not below
        // toIndex the loop does not run and false is returned.
        float dist = 0;
        for (int i = fromIndex; i < toIndex; i++) {
            MatchResult tmpBest = GeometryUtils.matchSegment(trackPoints, i, lastPointIndex, p);
            if (i == fromIndex) {
                // The first step measures b() from the position to the segment's point; later
                // steps add b() between consecutive track points.
                dist = p.b((j) trackPoints.get(tmpBest.index));
            } else {
                dist += ((j) trackPoints.get(tmpBest.index)).b((j) trackPoints.get(tmpBest.index + 1));
            }
            bestMatch = tmpBest;
            // check distance
            if (dist > AppSettings.guidingPointDistance) {
                break;
            }
        }

        if (bestMatch == null) {
            return false;
        } else {
            distanceOffRoute = GeometryUtils.getMatchDistance(bestMatch, p);
            return true;
        }
    }

    /**
     * Returns Integer.MIN_VALUE when the waypoint has no key 100. In reverse mode a stored index k
     * becomes pointCount - k, e.g. pointCount 10 and stored 3 give 7, while that original point
     * sits at index 6 of the reversed list, hence the k - 1 in updateWaypoints.
     */
    private int parseWaypointIndex(o wp) {
        int k = Integer.MIN_VALUE;
        String kodIndex = wp.a(100);
        if (kodIndex != null) {
            k = StreamUtils.parseInt(kodIndex);
            if (isReverseGuide()) {
                k = pointCount - k;
            }
        }
        return k;
    }

    /**
     * Waypoints before the match overwrite passedPoint in list order; the first one at or after
     * bestMatch.index becomes nextPoint, its distance and time are computed and the loop stops.
     * notifyOnSwitch runs even when no next point is found.
     */
    private void updateWaypoints(j currentLocation, boolean trackStateChanged) {
        // Update if next / past waypoints have changed
        for (int i = 0; i < waypointCount; i++) {
            o wp = (o)waypoints.get(i);
            int k = parseWaypointIndex(wp);
            if (k == Integer.MIN_VALUE) {
                continue;
            }
            if (k >= bestMatch.index) {
                if (nextPoint == null) {
                    nextPoint = wp;
                    updateDistanceAndTime(currentLocation, isReverseGuide() ? k - 1 : k);
                    break;
                }
            } else {
                passedPoint = wp;
            }
        }
        notifyOnSwitch(currentLocation, trackStateChanged);
    }

    public String getNextPointName() {
        synchronized (lock) {
            if (nextPoint != null) {
                return nextPoint.a();
            } else {
                return ResourceUtils.getString(R.string.unknown);
            }
        }
    }

    /**
     * Navigation waypoints, as judged by SubClickListener, fill passedWaypoint, nextWaypoint and
     * followingWaypoint; others fill passedPoint and nextPoint. The loop stops at the second
     * navigation waypoint ahead, and i keeps nextWaypoint's list index for the remaining-total
     * sum. passedWaypoint is set before nextWaypoint only when it comes earlier in the list, which
     * matters because updateDistanceAndTime reads its speed value.
     */
    private void updateWaypointState(j currentLocation) {
        // Update if next / past waypoints have changed
        o wp = null;
        int i = 0;
        for (int index = 0; index < waypointCount; index++) {
            wp = (o)waypoints.get(index);
            int k = parseWaypointIndex(wp);
            if (k == Integer.MIN_VALUE) {
                continue;
            }

            if (SubClickListener.isNavigationWaypoint(wp)) {
                if (k >= bestMatch.index) {
                    if (nextWaypoint != null) {
                        followingWaypoint = wp;
                        break;
                    }
                    nextWaypoint = wp;
                    updateDistanceAndTime(currentLocation, k);
                    i = index;
                } else {
                    passedWaypoint = wp;
                }
            } else {
                if (k >= bestMatch.index) {
                    if (nextPoint == null) {
                        nextPoint = wp;
                    }
                } else {
                    passedPoint = wp;
                }
            }
        }
        // After the last navigation waypoint is passed, a new waypoint on the final track point is
        // created with key 100 set to lastPointIndex and key 110 set; i becomes waypointCount so
        // the sum below adds nothing.
        if (passedWaypoint != null && nextWaypoint == null) {
            j lastPoint = (j) trackPoints.get(lastPointIndex);
            wp = new o("TrackGuide", null);
            h.a(wp, lastPoint, true, false);
            wp.a(100,
                    String.valueOf(lastPointIndex));
            wp.a(110, "24");
            nextWaypoint = wp;
            i = waypointCount;
            updateDistanceAndTime(currentLocation, lastPointIndex);
        }

        if (nextWaypoint != null) {
            // Compute distances
            remainingDistance = distanceToWaypoint;
            remainingTime = timeToWaypoint;
            for (; i < waypointCount; i++) {
                wp = (o)waypoints.get(i);
                remainingDistance += StreamUtils.parseInt(wp.a(101));
                int time = StreamUtils.parseInt(wp.a(102)) * 1000;
                if (time >= 0) {
                    remainingTime += time;
                }
            }
        } else {
            remainingDistance = 0;
            remainingTime = 0;
        }
        
        // speak directions if needed
        if (voiceGuide != null && isOnRoute() && (LocationProvider.isGpsFixed() ||
                com.dradenia.locus.utils.MotionInfo.speed > 0)) {
            // Directions are spoken only while on route and with GPS lock or a positive motion
            // speed.
            voiceGuide.speakDirections();
        }

        // check if we need to show re-routing message
        if (AppSettings.recalcWarningEnabled) {
            // lastWarningTime is static, so the 30 s gap between re-routing warnings is shared by
            // every instance.
            if (distanceOffRoute > AppSettings.recalcWarningDistance) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastWarningTime > 30*1000) {
                    lastWarningTime = currentTime;

                    // show re-routing warning
                    AppContext.getInstance().showRecalcWarning();
                }
            }
        }
    }

    private static long lastWarningTime;

    /**
     * Update 'distanceToWaypoint' and 'timeToWaypoint' values.
     * @param currentLocation current location
     * @param targetIndex index of waypoint close to target
     */
    private void updateDistanceAndTime(j currentLocation, int targetIndex) {
        // Compute distances
        distanceToWaypoint = currentLocation.b((j) trackPoints.get(bestMatch.index));
        // Sums b() from the position to the matched point and then along the points up to
        // targetIndex; when targetIndex is not past bestMatch.index only the first term counts.
        for (int k = bestMatch.index; k < targetIndex; k ++) {
            distanceToWaypoint += ((j)trackPoints.get(k))
                    .b((j)trackPoints.get(k + 1));
        }
        // Compute time to go
        float currentSpeed = getCurrentSpeed();
        // A positive speed under key 103 of the passed waypoint replaces the live speed. In guide
        // mode passedWaypoint stays null after setBestPoint2, so only the live speed applies.
        if (passedWaypoint != null) {
            float segmentSpeed = StreamUtils.parseFloat(passedWaypoint
                    .a(103));
            if (segmentSpeed > 0) {
                currentSpeed = segmentSpeed;
            }
        }
        // Minimum speed at 0.5 m/s not to have infinite time
        if (currentSpeed < 0.5f) {
            currentSpeed = 0.5f;
        }
        // E.g. 900 at the 0.5 floor gives 1800000.
        timeToWaypoint = (long)(distanceToWaypoint / currentSpeed * 1000);
    }

    /**
     * Static; uses the LocationProvider speed with GPS lock and MotionInfo.speed otherwise.
     */
    public static float getCurrentSpeed() {
        if (LocationProvider.isGpsFixed()) {
            return LocationProvider.getSpeed();
        } else {
            return com.dradenia.locus.utils.MotionInfo.speed;
        }
    }

    /**
     * False in guide mode and before any successful match.
     */
    public boolean isOnRoute() {
        synchronized (lock) {
            return isNavigation() && bestMatch != null && distanceOffRoute < AppSettings.onRouteDistance;
        }
    }

    /**
     * Reads bestMatch without the lock; it is null before the first match and after a failed
     * update.
     */
    public double getRouteBearing() {
        return bestMatch.bearing;
    }

    public boolean hasNextWaypoint() {
        synchronized (lock) { return nextWaypoint != null; }
    }

    public o getNextWaypoint() {
        synchronized (lock) { return nextWaypoint; }
    }

    public float getDistanceToWaypoint() {
        synchronized (lock) { return distanceToWaypoint; }
    }

    public long getTimeToWaypoint() {
        synchronized (lock) { return timeToWaypoint; }
    }

    public o getFollowingWaypoint() {
        synchronized (lock) { return followingWaypoint; }
    }

    public o getPassedWaypoint() {
        synchronized (lock) { return passedWaypoint; }
    }

    /**
     * Returns 0 without a following waypoint; otherwise the key 101 value parsed from
     * nextWaypoint.
     */
    public float getFollowingWaypointDistance() {
        synchronized (lock) {
            if (followingWaypoint == null) {
                return 0;
            }
            return StreamUtils.parseInt(nextWaypoint.a(101));
        }
    }

    /**
     * With pointIfNeeded false, the key 109 value of the last passed point is preferred to that of
     * the last passed navigation waypoint, and null is returned when neither has one.
     */
    public String getNextDescription(boolean pointIfNeeded) {
        synchronized (lock) {
            if (!pointIfNeeded) {
                // Description of last passed point or last passed waypoint
                o wp = passedWaypoint;
                o wpt = passedPoint;
                if (wpt != null && wpt.a(109) != null) {
                    return wpt.a(109);
                } else if (wp != null && wp.a(109) != null) {
                    return wp.a(109);
                }
                return null;
            }
            return SubClickListener.getDescription(nextWaypoint, nextPoint);
        }
    }

    /**
     * Returns an empty list without a next waypoint and only its l() when SubClickListener treats
     * it as off track. Otherwise the list holds the track point at the waypoint's stored index
     * (mirrored in reverse mode) with points added before and after it up to backDist, each end
     * closed by an interpolated point.
     */
    public ArrayList getTrackPointsAround(float scale) {
        synchronized (lock) {
            ArrayList list = new ArrayList();
            if (nextWaypoint != null) {
                if (SubClickListener.isOffTrack(nextWaypoint)) {
                    list.add(nextWaypoint.l());
                } else {
                    int index = StreamUtils.parseInt(nextWaypoint.a(100));
                    if (isReverseGuide()) {
                        index = pointCount - index;
                    }
                    float backDist = listBackOffset / scale;
                    float forwardDist = listForwardOffset / scale;
                    float dist = 0f;
                    list.add((j)trackPoints.get(index));
                    // Compute backward list points
                    for (int i = index - 1; i >= 0; i --) {
                        j p = (j)trackPoints.get(i);
                        j l = (j)list.get(0);
                        float d = p.b(l);
                        float res = dist + d;
                        if (res < backDist) {
                            dist = res;
                            list.add(0, p);
                        } else { // Interpolate last point
                            // The end point lies at fraction (backDist - dist) / d from the last
                            // kept point toward p, e.g. backDist 60, dist 40 and d 50 give 0.4; f
                            // and g values are interpolated linearly.
                            float frac = (backDist - dist) / d;
                            j n = new j(p);
                            n.a(l.f() + (p.f() - l.f()) * frac);
                            n.b(l.g() + (p.g() - l.g()) * frac);
                            list.add(0, n);
                            break;
                        }
                    }
                    dist = 0;
                    // Compute forward list points
                    for (int i = index + 1; i <= lastPointIndex; i ++) {
                        j p = (j)trackPoints.get(i);
                        j l = (j)list.get(list.size() - 1);
                        float d = p.b(l);
                        float res = dist + d;
                        if (res < backDist) {
                            dist = res;
                            list.add(p);
                        } else { // Interpolate last point
                            // The closing step is the length left, raised to at least forwardDist
                            // but never beyond the whole segment d.
                            dist = backDist - dist;
                            if (dist < forwardDist) {
                                dist = forwardDist > d ? d : forwardDist;
                            }
                            float frac = dist / d;
                            j n = new j(p);
                            n.a(l.f() + (p.f() - l.f()) * frac);
                            n.b(l.g() + (p.g() - l.g()) * frac);
                            list.add(n);
                            break;
                        }
                    }
                }
            }
            return list;
        }
    }

    /**
     * Synchronized on this instance, not on the static lock. Does nothing unless the switch-notify
     * preference is on (off by default) and builds text only when guidingSwitch mode is 3;
     * otherwise a switch still shows a notification with null text.
     */
    private synchronized void notifyOnSwitch(j currentLocation, boolean trackStateChanged) {
        if (!AppSettings2.getPreferences().getBoolean("KEY_B_GUIDING_TRACK_NOTIFY_ON_SWITCH_ENABLED", false)) {
            return;
        }
        String s = null;

        if (NotifyType.guidingSwitch.getMode() == 3) {
            com.dradenia.locus.guiding.voices.DirectionCommands voice = new com.dradenia.locus.guiding.voices.DirectionCommands(this);

            int dir = -1;
            // A switch announces the point just left; without one it warns once about the current
            // point while near the track (within half guidingPointDistance) and between two and
            // three times guidingPointDistance from it, e.g. 100 to 150 for 50.
            if (trackStateChanged) {
                tooFarNotified = false;
                dir = previousIndex;
            } else {
                // Check if we're close to the track
                if (bestMatch.distance > AppSettings.guidingPointDistance / 2) {
                    return;
                }
                // Mute second notify for the point
                if (tooFarNotified) {
                    return;
                }
                if (distanceToPoint > AppSettings.guidingPointDistance * 2
                        && distanceToPoint < AppSettings.guidingPointDistance * 3) {
                    tooFarNotified = true;
                    dir = currentIndex;
                }
            }
            // Indexes 0 and -1 have no point behind them, so no direction is computed.
            if (dir > 0) {
                // Compute previous point for direction, at most 10 points or 200 m back
                int prevPointNr = 0;
                int prevPoint = dir;
                float segLen = 0;
                // The break comes before the decrement, so if the first segment alone exceeds 200
                // prevPoint is still dir and is moved back one point.
                for (; prevPoint > 0; prevPoint--) {
                    segLen += ((j) trackPoints.get(prevPoint)).b((j) trackPoints.get(prevPoint - 1));
                    prevPointNr++;
                    if (segLen > 200 || prevPointNr == 10) {
                        break;
                    }
                }
                // When there is no point found, take at least some point before last point
                if (prevPoint == dir) {
                    prevPoint = dir - 1;
                }
                float prevBearing = ((j) trackPoints.get(prevPoint)).c((j) trackPoints.get(dir));

                // Compute next point for direction, at most 10 points or 200 m forward
                int nextPointNr = 0;
                float nextLen = 0;
                int nextIdx;
                // The forward walk stops before lastPointIndex - 1 and also breaks before the
                // increment; if it did not move, the next point is used when one exists before
                // that bound.
                for (nextIdx = dir; nextIdx < lastPointIndex - 1; nextIdx++) {
                    nextLen += ((j) trackPoints.get(nextIdx)).b((j) trackPoints.get(nextIdx + 1));
                    nextPointNr++;
                    if (nextLen > 200 || nextPointNr == 10) {
                        break;
                    }
                }
                // When track finishes, take point near last point
                if (nextIdx == dir && nextIdx < lastPointIndex - 1) {
                    nextIdx = dir + 1;
                }
                // The turn angle is the outgoing bearing minus the incoming one, wrapped into
                // 0..360; e.g. 20 after 350 gives -330, then 30.
                float angle = ((j) trackPoints.get(dir)).c((j) trackPoints.get(nextIdx)) - prevBearing;
                if (angle < 0) {
                    angle += 360;
                }
                int curveType = com.dradenia.locus.guiding.voices.DirectionCommands.getCurveType(angle >= 360 ? angle - 360 : angle);

                // Last point of the track
                if (dir == lastPointIndex) {
                    curveType = 26;
                }
                // Two consecutive curves of type 1 produce no text.
                if (lastTurnType == 1 && lastTurnType == curveType) {
                    s = null;
                } else {
                    // Check distance to last turn
                    float dst = -1;
                    if (lastTurnLocation != null) {
                        dst = lastTurnLocation.b(currentLocation);
                    }

                    // Within 50 of the last announced turn no text is built; the same type moves
                    // the remembered location, and a change to type 1 records it. Otherwise the
                    // turn is remembered and the text joins the distance command for b() to the
                    // point with the curve command.
                    if (dst > 0 && dst < 50) {
                        if (lastTurnType == curveType) {
                            lastTurnLocation = new j(currentLocation);
                        } else if (lastTurnType != 1 && curveType == 1) {
                            lastTurnType = 1;
                        }
                    } else {
                        // Remember turn for later use
                        lastTurnType = curveType;
                        lastTurnLocation = new j(currentLocation);

                        float dirDist = currentLocation.b((j) trackPoints.get(dir));
                        s = voice.getDistanceCommand(dirDist).text + " " + voice.getCurveCommand(curveType);
                    }
                }
            }
        }

        if (trackStateChanged || s != null) {
            // display notification
            NotifyType.guidingSwitch.show(s);
            SensorSettings.onNotification();
        }

    }

    /**
     * Searches the track's own waypoint list from trackHelper, not the possibly reversed field,
     * and matches only exact f and g equality of the waypoint's l() with p; the first hit wins.
     */
    private o findWaypointAt(j p) {
        int waypointCount = trackHelper.a.q().size();
        for (int index = 0; index < waypointCount; index++) {
            o wp = (o) trackHelper.a.q().get(index);
            if (wp.l().f() == p.f() && wp.l().g() == p.g()) {
                return wp;
            }
        }
        return null;
    }

}
