/*
 * Extends TrackNavigator for routed navigation. Waypoints with real maneuvers become pointBefore,
 * selectedPoint and pointNext around bestVr's point index; other waypoints become previousPoint
 * and pointAfter. After each target update it refreshes stats, may refresh voice state while off
 * track, may request an automatic recalculation through routeRecalculator, and may refresh a map
 * cache near the end. No-go place events arrive on the main thread through EventBus and force a
 * recalculation when a place is removed, or when its circle crosses the track. StateHolder's
 * static pendingRow and lastRow are updated on every target update.
 */
package app.location.guidance;

import altitude.GnssSourceManager;
import altitude.LocationTracker;

import org.greenrobot.eventbus.Subscribe;

import app.events3.NoGoPlaceChanged;
import app.events3.NoGoPlaceRemoved;
import app.events3.NoGoPlaceSelected;

import app.layout.compose.ErrorReporter;

import app.map.util.LocusUtils;

import app.navigation.voice.VoiceEvent;

import app.platform.StateHolder;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.data.directions.nogo.NoGoPlace;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.PrefsExpert;
import com.dradenia.locus.settings.values.PrefNavigationRecalculate;

import org.locationtech.jts.geom.Coordinate;

import geometry.GeometryConverter;
import geometry.GeometryUtils;
import geometry.LocationUtils;

import java.util.Iterator;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.PointRteAction;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import navigation.NavMode;
import navigation.NavigationType;

import org.greenrobot.eventbus.ThreadMode;

import voice.VoiceController;

public final class NavigationTracker extends TrackNavigator {
    /**
     * Set by NavigationFactory right after construction; every recalculation request here goes
     * through it.
     */
    public StateHolder routeRecalculator;

	public NavigationTracker(Track track, NavigationType nav, int trackType, NavMode reason, boolean reversed) {
		super(track, nav, trackType, reason, reversed);
	}

	/**
	 * True only with snap-to-track on and the position off the track. A missing lastLocation
	 * counts as infinitely far from the start, so the 50 m BASIC exception cannot apply. Beyond
	 * that, speed modes 0, 1, 6 and 7 give true, and every other mode, listed or not, gives what
	 * LocationTracker.isMoving reports.
	 */
	@Override
	public final boolean canNavigate() {
	    boolean needsSubroute;
	    if ((Boolean) Prefs.navigationSnapToTrack.getValue() && isOffTrack) {
	        double distanceToStart;
	        if (lastLocation != null) {
	            Location location = (Location)track.G0.get(0);
	            distanceToStart = LocationUtils.distance(location, lastLocation);
	        } else {
	            distanceToStart = Double.MAX_VALUE;
	        }

	        // Nothing needed close to the track start in basic mode
	        if (distanceToStart < (double)50.0F && navMode == NavMode.BASIC) {
	            needsSubroute = false;
	        } else {
	            needsSubroute = true;
	            switch (speedMode) {
	                case 0:
	                case 1:
	                case 6:
	                case 7:
	                    break;
	                case 2:
	                case 3:
	                case 4:
	                case 5:
	                case 8:
	                case 9:
	                case 10:
	                case 11:
	                case 12:
	                case 13:
	                case 14:
	                default:
	                    return LocationTracker.INSTANCE.isMoving();
	            }
	        }
	    } else {
	        needsSubroute = false;
	    }

	    return needsSubroute;
	}

	@Override
	public final float getThresholdDistance() {
	    return (float) Prefs.navigationInvalidDistance.getFloat();
	}

    /**
     * A changed or selected place is tested against the track before any recalculation; a removed
     * place skips that test.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(NoGoPlaceChanged event) {
		// getClass() throws NullPointerException on a null event before anything is logged.
		event.getClass();
		LogCategory log = LogCategory.CORE;
		if (log.level.priority <= 3) {
			ILogger logger = Logger.instance;
			if (logger == null) {
				logger = LoggerDefault.INSTANCE;
			}

			String logTag = Logger.buildTag(log, null);
			logger.debug(logTag, "onEvent(" + event + ")", null);
		}

		checkNoGoPlace(event.place);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(NoGoPlaceSelected event) {
		event.getClass();
		LogCategory log = LogCategory.CORE;
		if (log.level.priority <= 3) {
			ILogger logger = Logger.instance;
			if (logger == null) {
				logger = LoggerDefault.INSTANCE;
			}
			String logTag = Logger.buildTag(log, null);
			logger.debug(logTag, "onEvent(" + event + ")", null);
		}

		checkNoGoPlace(event.place);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(NoGoPlaceRemoved event) {
		event.getClass();
		LogCategory log = LogCategory.CORE;
		if (log.level.priority <= 3) {
			ILogger logger = Logger.instance;
			if (logger == null) {
				logger = LoggerDefault.INSTANCE;
			}

			String logTag = Logger.buildTag(log, null);
			logger.debug(logTag, "onEvent(" + event + ")", null);
		}

		// Removal always forces a recalculation, with no crossing test.
		StateHolder.recalculate(routeRecalculator, true);
	}

	// Recalculates when the no-go circle crosses the track
	public final void checkNoGoPlace(NoGoPlace place) {
		Location placeLocation = place.getLocation();
		placeLocation.getClass();
		Coordinate center = GeometryConverter.toCoordinate(placeLocation);
		// The polygon is built around the place's center with its radius and tested against a line
		// string made from track.G0. No intersection means no request.
		Coordinate[] points = GeometryUtils.createCirclePoints(center, place.getRadius(), 50, 8);
		points.getClass();
		if (GeometryUtils.intersects(GeometryConverter.FACTORY.createPolygon(points), GeometryConverter.toLineString2(track.G0))) {
			StateHolder.recalculate(routeRecalculator, true);
		}
	}

	@Override
	public final void initialize() {
		// Start and end navigation points of the track are checked before base initialization
		// runs.
		LocusUtils.checkStartEndNavPoints2(track);

		super.initialize();

		// navMode ordinal 0 speaks a start prompt, 1 a recalculated prompt and 2 nothing. Without
		// a voice controller, nothing is spoken.
		switch (navMode.ordinal()) {
			case 0:
				VoiceController ttsController = guidance;
				if (ttsController != null) {
					VoiceEvent voicePrompt = VoiceEvent.NAVIGATION_START_CAR;

					// Start prompt depends on the speed mode
					switch (speedMode) {
						case 0:
						case 1:
						case 6:
						case 7:
							voicePrompt = VoiceEvent.NAVIGATION_START_CAR;
							break;
						case 2:
						case 4:
						case 5:
						case 8:
						case 9:
						case 13:
							voicePrompt = VoiceEvent.NAVIGATION_START_BICYCLE;
							break;
						case 3:
						case 10:
						case 11:
							voicePrompt = VoiceEvent.NAVIGATION_START_FOOT;
							break;
					}

					ttsController.speakManeuver(voicePrompt);
					break;
				}

				break;
			case 1:
				VoiceController silentTTS = guidance;
				if (silentTTS != null) {
					silentTTS.speakManeuver(VoiceEvent.RECALCULATED);
				}
				break;
			case 2:
				break;
			default:
				ErrorReporter.unexpectedValue();
				break;
		}
	}

	/**
	 * Same rule as guidance mode, but using the navigation strict-route preference.
	 */
	@Override
	public final boolean isStatsMode() {
		return (Boolean) Prefs.navigationRouteStrict.getValue() || currentIndex == targetIndex;
	}

	@Override
	public final void onTargetUpdated(Location location, boolean reset) {
		// pendingRow holds currentIndex from the first off-track update and is -1 while on track.
		// If currentIndex changes while still off track, lastRow is reset to 0.
		if (isOffTrack) {
			if (StateHolder.pendingRow == -1) {
				StateHolder.pendingRow = currentIndex;
			} else if (StateHolder.pendingRow != currentIndex) {
				StateHolder.lastRow = 0;
			}
		} else {
			StateHolder.pendingRow = -1;
		}

		Iterator iterator = waypoints.iterator();
		while (iterator.hasNext()) {
			Point wayPoint = (Point) iterator.next();
			int pointIndex = LocusUtils.getNavIndex(wayPoint);
			if (pointIndex < 0) {
				continue;
			}

			PointRteAction routeAction = LocusUtils.getNavManeuver(wayPoint);
			// Waypoints with no real maneuver (undefined, none, name change only, entering a
			// state) are never chosen as targets.
			boolean shouldApplyAction = (
					routeAction != PointRteAction.UNDEFINED &&
							routeAction != PointRteAction.NO_MANEUVER &&
							routeAction != PointRteAction.NO_MANEUVER_NAME_CHANGE &&
							routeAction != PointRteAction.ENTER_STATE
			);

			if (shouldApplyAction) {
				// Relative to bestVr's point index, earlier maneuver points overwrite pointBefore.
				// The first one at or after it becomes selectedPoint unless one is already set; in
				// that case it becomes pointNext and the loop ends.
				if (pointIndex < bestVr.getPointIndex()) {
					pointBefore = wayPoint;
					continue;
				}
				if (selectedPoint != null) {
					pointNext = wayPoint;
					break;
				}
				selectPoint(location, wayPoint);
			} else {
				// Among non-maneuver points, the first one ahead is kept as pointAfter and the
				// last one behind as previousPoint.
				if (pointIndex >= bestVr.getPointIndex()) {
					if (pointAfter == null) {
						pointAfter = wayPoint;
					}
				} else {
					previousPoint = wayPoint;
				}
			}
		}

		computeStats(location);

		// Voice state is refreshed only while off track, and only when the location comes from
		// GNSS or the expert sound volume is above zero.
		if (guidance != null && isOffTrack) {
			if (GnssSourceManager.isGnssSource() ||
					((PrefString) PrefsExpert.guidanceSoundVolume.getValue()).getFloat() > 0f) {
				VoiceController tts = guidance;
				if (tts != null) {
					tts.updateState();
				}
			}
		}

		PrefNavigationRecalculate recalcPref = Prefs.navigationRecalculate;
		// Automatic recalculation needs the preference enabled with a nonzero autoMode, a distance
		// to target above autoDistance, and the TYPE_NAVIGATION config. This request is not
		// forced.
		boolean shouldRecalculate =
				(recalcPref.getPrefState().isEnabled() ? recalcPref.autoMode : 0) != 0;

		if (distanceToTarget > recalcPref.autoDistance &&
				config == NavigationType.TYPE_NAVIGATION &&
				shouldRecalculate) {
			StateHolder.recalculate(routeRecalculator, false);
		}

		// A distanceFromStart of exactly 0 is excluded, so this branch needs a value strictly
		// between 0 and 25.
		if (isOffTrack && distanceFromStart != 0.0 && distanceFromStart < 25.0) {
			if (LocationTracker.INSTANCE.getValidLocation(2, false) != null &&
					(Boolean) ((PrefBoolean) Prefs.navigationCacheMaps.getValue()).getValue()) {

				int lastLocationIndex = lastIndex;
				// Refreshes when lastIndex is 0 or less, or at 75% progress or more. currentIndex
				// 80 of 100 gives 0.8 and refreshes; 70 gives 0.7 and does not.
				if (lastLocationIndex <= 0 || (float) currentIndex / lastLocationIndex >= 0.75f) {
					app.locus.util2.LocusUtils.getCache().refresh();
				}
			}
		}
	}

	/**
	 * Unlike guidance mode, a reset goes straight to searchTarget with no closest-point snap.
	 */
	@Override
	public final boolean updateTarget(int currentIndex, int targetIndex, Location location, boolean reset) {
		return searchTarget(currentIndex, targetIndex, location, reset);
	}
}
