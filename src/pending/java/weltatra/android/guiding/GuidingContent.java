package weltatra.android.guiding;

import android.location.Location;
import android.os.Bundle;

import java.util.ArrayList;

import weltatra.android.geoData.Waypoint;
import weltatra.android.hardware.location.LocationEventListener;
import weltatra.android.hardware.location.LocationState;
import weltatra.android.hardware.location.SatellitePosition;

/**
 * The active guidance: at most one {@link Guide} at a time. While guiding, every new location of
 * the {@link LocationState} refreshes the guide before the map (higher listener priority).
 */
public class GuidingContent implements LocationEventListener {

	private final LocationState locationState;
	private Guide guide;

	public GuidingContent(LocationState locationState) {
		this.locationState = locationState;
	}

	/**
	 * Starts guiding to a single waypoint (replaces any running guidance).
	 */
	public void guideStart(Waypoint wpt) {
		if (wpt == null) {
			guideStop();
			return;
		}
		guideStart(new WaypointGuide(wpt));
	}

	/**
	 * Starts the given guide (replaces any running guidance).
	 */
	public void guideStart(Guide newGuide) {
		if (newGuide == null) {
			guideStop();
			return;
		}
		guide = newGuide;
		guide.actualizeState(locationState.getLocation());
		locationState.addLocationChangeListener(this);
	}

	public void guideStop() {
		guide = null;
		locationState.removeLocationChangeListener(this);
	}

	public boolean isGuiding() {
		return guide != null;
	}

	public Guide getGuide() {
		return guide;
	}

	/**
	 * Current target of the running guide, null when not guiding.
	 */
	public Waypoint getTargetWaypoint() {
		Guide g = guide;
		return g == null ? null : g.getActualTarget();
	}

	@Override
	public void onLocationChanged(Location location) {
		Guide g = guide;
		if (g != null) {
			g.actualizeState(location);
			g.manageDistanceSoundsBeeping(g.getDistanceToTarget());
		}
	}

	@Override
	public void onGpsStatusChanged(int event, ArrayList<SatellitePosition> satellites) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public int getPriority() {
		return 3;
	}
}
