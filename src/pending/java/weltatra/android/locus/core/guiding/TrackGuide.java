package weltatra.android.locus.core.guiding;

import android.location.Location;

import java.util.ArrayList;
import java.util.Vector;

import weltatra.android.geoData.Waypoint;
import weltatra.android.guiding.Guide;
import weltatra.android.locus.core.geoData.Track;
import weltatra.android.settings.SettingValues;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Logger;

/**
 * Class compute track distances to serve as waypoint guide. Nearest point and
 * etc.
 */
public class TrackGuide implements Guide {

	private static final String TAG = "TrackGuide";
	
	/**
	 * Source Track
	 */
	private Track mTrack;
	
	/**
	 * This is mTrack.getPoints(), for more clear naming
	 */
	private ArrayList<Location> points;
	
	/**
	 * Waypoint names
	 */
	private Vector<String> routeNames;
	
	/**
	 * Actual distances between waypoints
	 */
	private double[] routeDist;
	
	/**
	 * Last item index, -1 if there is no waypoint on list
	 */
	private int lastWaypoint = -1;
	
	/**
	 * Route length
	 */
	private double routeLength = 0;

	/**
	 * Actual waypoint, -1 if there is no waypoint on list
	 * Items are indexed from zero
	 */
	private int actualWaypoint = -1;

	/**
	 * Values
	 */
	private float azimToTarget = 0.0F;
	private float distToTarget = 0.0F;
	
	/**
	 * Nearest point on track line
	 */
	private Location nearestPointOnTrack = new Location(TAG);
	
	/**
	 * routeDist[i] holds the distance from point i to i+1, so it has size-1 entries. A single
	 * point leaves it null with zero length; an empty track keeps both indices at -1.
	 */
	public TrackGuide(Track track) {
		mTrack = track;
		points = track.getPoints();
		routeNames = new Vector<String>();
		for (int i = 0, size = points.size(); i < size; i++) {
			routeNames.addElement("Waypoint " + i);
		}
		if (points.size() > 0) {
			actualWaypoint = 0;
			lastWaypoint = points.size() - 1;
			if (lastWaypoint > 0) {
				routeDist = new double[lastWaypoint];
				for (int i = 0; i < lastWaypoint; i++) {
					routeDist[i] = points.get(i).distanceTo(points.get(i + 1));
					routeLength += routeDist[i];
				}
			} else {
				routeDist = null;
				routeLength = 0;
			}
		}
		Logger.d(TAG, "constructor(), " + points.size() + ", " + actualWaypoint + ", " + routeLength);
	}
	
    @Override
    public float getAzimuthToTaget() {
    	return azimToTarget;
    }
    
    @Override
    public float getDistanceToTarget() {
    	return distToTarget;
    }
    
    @Override
    public String getToName() {
	    	return actualWaypoint != -1 ?
	    			routeNames.elementAt(actualWaypoint) : "No waypoint";
    }
    
    @Override
    public String getMessage() {
    	return "";
    }

    @Override
    public Waypoint getActualTarget() {
    	return actualWaypoint == -1 ? null : new Waypoint(points.get(actualWaypoint));
    }
    
	/**
	 * For compute nearest waypoint as actual
	 */
	public void setActualWaypointToNearest() {

		int size = points.size();
		Location loc = A.getLocationState().getLocation();
		double minDist = Double.MAX_VALUE;
		double dist;
		int nearesId = -1;
		for (int i = 0; i < size; i++) {
			dist = points.get(i).distanceTo(loc);
			if (dist < minDist) {
				minDist = dist;
				nearesId = i;
			}
		}

		// On an empty track nothing changes.
		if (nearesId != -1) {
			actualWaypoint = nearesId;
			actualizeState(loc);
		}

	}
	
	@Override
	public void manageDistanceSoundsBeeping(double distance) {
		
    }
	
    @Override
    public void actualizeState(Location actualLocation) {
    	if (lastWaypoint != -1) {
	 		// On the last waypoint the guide never advances, and only distance and azimuth are
	 		// updated.
	 		if (actualWaypoint != lastWaypoint) {
				Location locActual = points.get(actualWaypoint);
				
				Location locBefore;
				// For the first point, a point before it is built by mirroring: before = actual +
				// (actual - next). For example, latitude 50.0 with next at 50.1 gives 49.9.
				if (actualWaypoint == 0) {
					// no previous point, mirror the next one around the actual
					locBefore = new Location(actualLocation.getProvider());
					locBefore.setLatitude(locActual.getLatitude() + 
							(locActual.getLatitude() - points.get(actualWaypoint + 1).getLatitude()));
					locBefore.setLongitude(locActual.getLongitude() +
							(locActual.getLongitude() - points.get(actualWaypoint + 1).getLongitude()));
				} else {
					locBefore = points.get(actualWaypoint - 1);
				}
					
					
				Location locNext = points.get(actualWaypoint + 1);
				
				// bearingTo returns -180..180; shift to 0..360 so computeAngle gets one range,
				// e.g. -90 becomes 270.
				float bBefore = actualLocation.bearingTo(locBefore);
				bBefore = (bBefore < 0) ? 360 + bBefore : bBefore;
				float bActual = actualLocation.bearingTo(locActual);
				bActual = (bActual < 0) ? 360 + bActual : bActual;
				float bNext = actualLocation.bearingTo(locNext);
				bNext = (bNext < 0) ? 360 + bNext : bNext;
				
				float angle1 = computeAngle(bBefore, bActual);
				float angle2 = computeAngle(bActual, bNext);
				
				float distToActual = actualLocation.distanceTo(locActual);
				float distP1P2 = locBefore.distanceTo(locActual);
				float distP2P3 = locActual.distanceTo(locNext);
				
				// Each angle is divided by its segment length. The guide advances only when the
				// next segment subtends more angle per metre than the previous one and the user is
				// within GUIDING_PASS_POINT of the actual point.
				// A zero-length segment (repeated point) gives 0 for the previous one and the
				// maximum for the next one, so a repeated point is passed when close.
				float angleOnMetr1 = distP1P2 > 0 ? angle1 / distP1P2 : 0;
				float angleOnMetr2 = distP2P3 > 0 ? angle2 / distP2P3 : Float.MAX_VALUE;
				
				if (angleOnMetr2 > angleOnMetr1 && distToActual < SettingValues.GUIDING_PASS_POINT) {
					waypointNext();
				}
				
				// Uses the segment ending at the point that was actual before any waypointNext()
				// in this call.
				computeNearestPointOnTrack(locBefore, locActual, actualLocation);
				
			}
	 		
	 		// Distance and azimuth refer to actualWaypoint after a possible advance above.
	 		distToTarget = actualLocation.distanceTo(
	 				points.get(actualWaypoint));
			azimToTarget = actualLocation.bearingTo(
					points.get(actualWaypoint));
		}
	}
	
	/**
	 * Compute nearest point on track
	 * @param locBefore
	 * @param locActual
	 * @param la
	 */
	private void computeNearestPointOnTrack(Location locBefore, Location locActual, 
			Location la) {
		final float bear2 = locBefore.bearingTo(locActual);
		final float bear2a = bear2 < 0 ? bear2 + 360 : bear2;
		final float dist2 = locBefore.distanceTo(locActual);
		final float bearA = locBefore.bearingTo(la);
		final float distA = locBefore.distanceTo(la);
		
		// 57.29578 = degrees per radian
		float distPart = (float) (Math.cos(computeAngle(bear2a, bearA) / 57.29578F) * distA);
		
		// Clamp to the segment so the nearest point always lies between locBefore and locActual.
		distPart = (distPart < 0) ? 0 : distPart;
		distPart = (distPart > dist2) ? dist2 : distPart;
		
		final float percent = dist2 > 0 ? distPart / (float) dist2 : 0;
		
        // Linear interpolation in latitude and longitude, e.g. percent 0.25 is a quarter of the
        // way from locBefore.
        nearestPointOnTrack.setLatitude(locBefore.getLatitude() + 
        		(locActual.getLatitude() - locBefore.getLatitude()) * percent);
        nearestPointOnTrack.setLongitude(locBefore.getLongitude() + 
        		(locActual.getLongitude() - locBefore.getLongitude()) * percent);
	}
	
	/**
	 * Get nearest point on track
	 */
	public Location getNearestPointOnTrack() {
		return nearestPointOnTrack;
	}
	
	/**
	 * Angle between two bearings, in range 0 - 180 degrees
	 */
	private float computeAngle(float a1, float a2) {
		// Result is 0..180 whatever the order: 350→10 and 10→350 both give 20; equal bearings give
		// 0, since 360 folds back to 0.
		float angle = a2 - a1;
		angle = (angle > 0) ? angle : 360 + angle;
		angle = (angle > 180) ? 360 - angle : angle;
		return angle;
	}

	public boolean waypointNext() {
		Logger.i(TAG, "waypointNext()");
		// Returns false on the last waypoint, and with no waypoints (-1 < -1 is false).
		if (actualWaypoint < lastWaypoint) {
			actualWaypoint++;
			return true;
		}
		return false;
	}
	
	public void changeGuideTo(Waypoint wpt) {
		Location loc;
		for (int i = 0; i < points.size(); i++) {
			loc = points.get(i);
			// Exact coordinate match; the first match wins, and with no match actualWaypoint is
			// unchanged.
			if (loc.getLatitude() == wpt.getLocation().getLatitude() &&
					loc.getLongitude() == wpt.getLocation().getLongitude()) {
				actualWaypoint = i;
				break;
			}
		}
	}
	
	public Track getTrack() {
		return mTrack;
	}

}
