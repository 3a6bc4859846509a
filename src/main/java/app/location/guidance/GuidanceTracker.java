/*
 * Extends TrackNavigator with guidance announcements. On each target update it sets pointBefore
 * and selectedPoint from the waypoints' navigation indexes and computes stats. Then, under the
 * instance lock, it gets a text from distanceMessage (when hasRouteWaypoint is set) or from
 * turnMessage, and plays it through the track-switch notify setting. distanceMessage speaks the
 * maneuver stored on the waypoint already passed, while turnMessage works out a maneuver from the
 * track geometry around one index. turnMessage keeps wasAnnounced, lastManeuver and
 * lastAnnouncedLocation across calls so that repeated updates near one spot do not repeat a
 * prompt. On reset, updateTarget snaps currentIndex forward to the nearest leg; otherwise it
 * defers to searchTarget.
 */
package app.location.guidance;

import altitude.LocationTracker;

import app.camera4.CameraUtils;

import app.core5.ResultHandler;

import app.descriptor.NotifySettings;

import app.map.util.LocusUtils;

import app.maps.MapFeatures;

import app.navigation.voice.Condition;
import app.navigation.voice.NavigationTextFormatter;

import app.sound.SoundPlayer;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.values.soundVibrateNotify.APrefSoundVibrateNotify;

import device.NavigationMode;

import geometry.LocationUtils;

import java.util.ArrayList;
import java.util.Iterator;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.PointRteAction;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import navigation.NavMode;
import navigation.NavigationType;

import vector.VectorCalculator;
import vector.VectorResult;

public final class GuidanceTracker extends TrackNavigator {
    /**
     * Set once turnMessage has spoken an approach prompt outside a reset. While it is true,
     * non-reset calls return null, and only a reset call clears it.
     */
    public boolean wasAnnounced;

	/**
	 * Copy of the position at the last spoken turn prompt. turnMessage measures from it to mute
	 * prompts within 50 m of the previous one; it is null until the first prompt.
	 */
	public Location lastAnnouncedLocation;

	/**
	 * Maneuver of the last turn prompt, compared with each new one to drop repeats.
	 * NavigationFactory starts it at UNDEFINED.
	 */
	public PointRteAction lastManeuver;

	public GuidanceTracker(Track track, NavigationType nav, int trackType, NavMode reason, boolean reversed) {
		super(track, nav, trackType, reason, reversed);
	}

	/**
	 * Returns text only on a reset call where currentIndex is above 0, pointBefore and
	 * selectedPoint are both set, and pointBefore carries a defined maneuver. Every other case
	 * gives null.
	 */
	public final String distanceMessage(boolean reset) {
		Point target = selectedPoint;
		if (reset && currentIndex > 0) {
			Point before = pointBefore;

            if (before != null) {
				if (target != null) {
					PointRteAction maneuver = LocusUtils.getNavManeuver(before);
					if (maneuver != PointRteAction.UNDEFINED) {
						NavigationTextFormatter formatter = ResultHandler.getGenerator(Condition.VERSION_2);
						double distance = distanceToSelected;
						int startIndex = LocusUtils.getNavIndex(before);
						int endIndex = LocusUtils.getNavIndex(target);
						float computedDistance = 0.0F;

						// Integer.MIN_VALUE marks a missing navigation index; in that case the sum
						// stays 0 and a warning is logged. With indexes 3 and 5 the loop adds the
						// legs 3→4 and 4→5. If the start index is not below the end index, nothing
						// is added.
						if (startIndex != -2147483648 && endIndex != -2147483648) {
							int i = startIndex;
							while(i < endIndex) {
								int j = i + 1;
								computedDistance += (float) LocationUtils.distance((Location)locations.get(i), (Location)locations.get(j));
								i = j;
							}
						} else {
							LogCategory log = LogCategory.CORE;
							if (log.level.priority <= 5) {
								ILogger logger = Logger.instance;
								if (logger == null) {
									logger = LoggerDefault.INSTANCE;
								}
								String logTag = Logger.buildTag(log, null);
								logger.warn(logTag, CameraUtils.joinInts(startIndex, endIndex, "computeDistance(), invalid indexes:", ", "), null);
							}
						}

						// Remaining distance to the selected point
						double viaDistance = distance - computedDistance;

						ArrayList infoList = new ArrayList();
						// The spoken maneuver is the one on pointBefore, not the one on the
						// selected point.
						formatter.announceRoute(infoList, true, viaDistance, formatter.formatExtra(maneuver), null);

						return SoundPlayer.joinTexts(infoList);
					}
				}
			}

		}
		return null;
	}

	/**
	 * Returns a prompt for the bend at one track index, or null. On reset the index is
	 * lastTargetIndex. Otherwise a prompt at currentIndex needs bestVr's actual distance to be at
	 * most half the threshold and distanceToTrack to lie strictly between two and three
	 * thresholds. With a 20 m threshold that means at most 10 m, and between 40 and 60 m.
	 */
	public final String turnMessage(Location location, boolean reset) {
		int forStep = 0;
		int indexAnnounce;

		if (!reset) {
			if (bestVr.getDistActualNew() > getThresholdDistance() / 2.0F || wasAnnounced) {
				return null;
			}
			if (this.distanceToTrack > this.getThresholdDistance() * 2.0F && this.distanceToTrack < this.getThresholdDistance() * 3.0F) {
				wasAnnounced = true;
				indexAnnounce = currentIndex;
			} else {
				indexAnnounce = -1;
			}
		} else {
			wasAnnounced = false;
			indexAnnounce = lastTargetIndex;
		}

		// Index 0 has no earlier point to give an incoming bearing, so both 0 and the -1 "no
		// prompt" value end in null.
		if (indexAnnounce >= 1) {
			// Walk back up to 200 m or 10 points to get the incoming bearing
			int step = 0;
			int backIndex = indexAnnounce;
			float backDist = 0.0F;
			while (backIndex >= 1) {
				backDist += (float) LocationUtils.distance((Location)locations.get(backIndex), (Location)locations.get(backIndex - 1));
				step++;
				// At the break, backIndex is the far end of the last leg added. With 30 m legs the
				// seventh leg brings the total to 210 m, and the bearing is then taken from six
				// points back, covering 180 m.
				if (backDist > 200.0F || step == 10) {
					break;
				}
				backIndex--;
			}

			// If the first leg alone ended the walk, backIndex never moved, so the previous point
			// is used instead of the announce point itself.
			Location backLast = (Location) locations.get(backIndex == indexAnnounce ? indexAnnounce - 1 : backIndex);
			Location backTarget = (Location) locations.get(indexAnnounce);
			float backBearing = (float) LocationUtils.bearing(backLast, backTarget);

			// Walk forward up to 200 m or 10 points to get the outgoing bearing
			int forIndex = indexAnnounce;
			float forwardDist = 0.0F;
			int lastSegmentIndex = lastIndex - 1;
			while (forIndex <= lastSegmentIndex) {
				Location forPrev = (Location)locations.get(forIndex);
				int nextIndex = forIndex + 1;
				forwardDist += (float) LocationUtils.distance(forPrev, (Location)locations.get(nextIndex));
				forStep++;
				if (forwardDist > 200.0F || forStep == 10) {
					break;
				}
				forIndex = nextIndex;
			}

			// Same guard going forward. At lastIndex the loop never runs and the bearing is from
			// the point to itself, but the action is then replaced by ARRIVE_DEST.
			int targetIndex = forIndex == indexAnnounce && forIndex <= lastSegmentIndex ? indexAnnounce + 1 : forIndex;
			Location forNext = (Location)locations.get(indexAnnounce);
			Location nextPoint = (Location)locations.get(targetIndex);

			// The difference is folded into the range 0 to under 360; for example, incoming 350
			// and outgoing 20 give -330, which becomes 30.
			float angleDiff = (float) LocationUtils.bearing(forNext, nextPoint) - backBearing;
			if (angleDiff < 0.0F) {
				angleDiff += 360.0F;
			}
			float angle = angleDiff >= 360.0F ? angleDiff - 360.0F : angleDiff;

			PointRteAction turnAction = PointRteAction.k(angle);
			if (indexAnnounce == this.lastIndex) {
				turnAction = PointRteAction.ARRIVE_DEST;
			}

			PointRteAction turnActionLast = this.lastManeuver;
			// Straight-on following straight-on is never spoken, and no state is updated.
			if (turnActionLast == PointRteAction.CONTINUE_STRAIGHT && turnActionLast == turnAction) {
				return null;
			}

			double lastDistance;
			if (this.lastAnnouncedLocation != null) {
				lastDistance = LocationUtils.distance(this.lastAnnouncedLocation, location);
			} else {
				lastDistance = -1.0;
			}

			// Within 50 m of the last prompt nothing is spoken. The same maneuver only moves the
			// reference position forward, and a change to straight only updates lastManeuver. A
			// distance of exactly 0 is not caught here and leads to a new prompt, as does the -1
			// used when there was no earlier prompt.
			if (lastDistance > 0.0 && lastDistance < 50.0) {
				if (this.lastManeuver == turnAction) {
					this.lastAnnouncedLocation = new Location(location);
					return null;
				}
				if (this.lastManeuver != PointRteAction.CONTINUE_STRAIGHT && turnAction == PointRteAction.CONTINUE_STRAIGHT) {
					this.lastManeuver = PointRteAction.CONTINUE_STRAIGHT;
				}
				return null;
			}

			this.lastManeuver = turnAction;
			this.lastAnnouncedLocation = new Location(location);
			// The spoken distance is the straight-line distance from the current position to the
			// bend point.
			double distToTurn = LocationUtils.distance(location, (Location)locations.get(indexAnnounce));
			NavigationTextFormatter generator = ResultHandler.getGenerator(Condition.VERSION_2);

			ArrayList messageList = new ArrayList();
			generator.announceRoute(messageList, true, distToTurn, generator.formatExtra(turnAction), null);
			return SoundPlayer.joinTexts(messageList);
		}
		return null;
	}

	@Override
	public final float getThresholdDistance() {
		return Prefs.guidanceSetPassed.getFloat();
	}

	/**
	 * True when the guidance strict-route preference is on or when the current and target indexes
	 * coincide.
	 */
	@Override
	public final boolean isStatsMode() {
		return (Boolean) Prefs.guidanceRouteStrict.getValue()
				|| this.currentIndex == this.targetIndex;
	}

	@Override
	public final void onTargetUpdated(Location location, boolean reset) {
		Iterator iterator = waypoints.iterator();

		// Waypoints with a negative navigation index are skipped. Each one below currentIndex
		// overwrites pointBefore, so the last such point in iteration order remains. The first one
		// at or past currentIndex is selected only while selectedPoint is still null, and the loop
		// stops there.
		while(iterator.hasNext()) {
			Point point = (Point)iterator.next();
			int pointIndex = LocusUtils.getNavIndex(point);
			if (pointIndex >= 0) {
				if (pointIndex < this.currentIndex) {
					pointBefore = point;
				} else if (selectedPoint == null) {
					selectPoint(location, point);
					break;
				}
			}
		}

		computeStats(location);
		boolean announce = reset;
		// With route waypoints, a reset announces only when currentIndex is exactly one past
		// pointBefore's navigation index, or when currentIndex is 0 if there is no pointBefore (-1
		// + 1).
		if (reset && hasRouteWaypoint) {
			Point before = pointBefore;
			announce = currentIndex == (before != null ? LocusUtils.getNavIndex(before) : -1) + 1;
		}

		// A return inside the lock leaves the whole method. A disabled notification, STATS mode,
		// or a non-announcing update with no text therefore also skips the screen-on step below.
		synchronized(this) {
			APrefSoundVibrateNotify notify = Prefs.guidanceTrackSwitchNotify;
			if (!notify.enabled || navMode == NavMode.STATS) {
				return;
			}
			NotifySettings settings = notify.getItem();
			String soundText;
			// Only sound type 3 asks for spoken text; other types play with a null text.
			if (settings.getSoundType() == 3) {
				if (hasRouteWaypoint) {
					soundText = distanceMessage(announce);
				} else {
					soundText = turnMessage(location, announce);
				}
			} else {
				soundText = null;
			}
			if (!announce && soundText == null) {
				return;
			}
			// On an announcing update the notification plays even when no text was produced.
			settings.play(soundText);
		}

		if (LocationTracker.INSTANCE.isMoving()) {
			Prefs.screenOnOff.startGuidance(NavigationMode.GUIDANCE_TRACK);
		}
	}

	@Override
	public final boolean updateTarget(int startIndex, int endIndex, Location location, boolean reset) {
		// A reset looks for the closest point only between startIndex and endIndex, then measures
		// the vector from the point before it up to lastIndex. A closest index of 0 passes -1 to
		// findVector.
		if (reset) {
			// Find the closest track point index to the current location
			int closestIndex = findClosestIndex(startIndex, endIndex, location);

			// Calculate the vector result for the leg that ends at the closest index (its pointIndex)
			VectorResult result = VectorCalculator.INSTANCE.findVector(locations, closestIndex - 1, lastIndex, location);

			// Get the index from the calculation
			int newIndex = result.getPointIndex();

			// Update the best vector result, and currentIndex if the new index is not smaller
			bestVr = result;
			if (newIndex >= currentIndex) {
				currentIndex = newIndex;
			}

			// Return success
			return true;
		} else {
			// If not resetting, perform normal targeting logic
			return searchTarget(startIndex, endIndex, location, reset);
		}
	}
}
