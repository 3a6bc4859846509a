package weltatra.android.guiding;

import android.location.Location;

import weltatra.android.geoData.Waypoint;

/**
 * Something the user is guided along: a single waypoint or a track. The guide keeps the azimuth
 * and distance from the last known location to its current target, refreshed by
 * {@link #actualizeState(Location)}.
 */
public interface Guide {

	/** azimuth from the last location to the current target [deg, 0 - 360) */
	float getAzimuthToTaget();

	/** distance from the last location to the current target [m] */
	float getDistanceToTarget();

	/** name of the current target */
	String getToName();

	/** extra message shown with the guidance, empty when none */
	String getMessage();

	/** current target, null when the guide has none */
	Waypoint getActualTarget();

	/** sound signals of the approach to the target, by the given distance [m] */
	void manageDistanceSoundsBeeping(double distance);

	/** recomputes the state (target, azimuth, distance) for a new location */
	void actualizeState(Location actualLocation);
}
