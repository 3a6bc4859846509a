package weltatra.android.guiding;

import android.location.Location;

import weltatra.android.geoData.Waypoint;

/**
 * Guide to one waypoint: the target never changes, only the azimuth and distance to it follow
 * the location.
 */
public class WaypointGuide implements Guide {

	private final Waypoint target;
	private float azimToTarget = 0.0F;
	private float distToTarget = 0.0F;

	public WaypointGuide(Waypoint target) {
		this.target = target;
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
		return target.getName();
	}

	@Override
	public String getMessage() {
		return "";
	}

	@Override
	public Waypoint getActualTarget() {
		return target;
	}

	@Override
	public void manageDistanceSoundsBeeping(double distance) {
		// a single waypoint has no sound signals of its own (as the track guide)
	}

	@Override
	public void actualizeState(Location actualLocation) {
		if (actualLocation == null || target.getLocation() == null) {
			return;
		}
		distToTarget = actualLocation.distanceTo(target.getLocation());
		float azim = actualLocation.bearingTo(target.getLocation());
		azimToTarget = azim < 0.0F ? azim + 360.0F : azim;
	}
}
