/*
 * A route: an ordered list of waypoints with a description and a draw type, TYPE_LINE by default
 * or TYPE_FILLED.
 */
package weltatra.android.geoData;

import java.util.ArrayList;

public class Route extends GeoData {

	public static final int TYPE_LINE = 0, TYPE_FILLED = 1;

	public int routeType = TYPE_LINE;

	private ArrayList<Waypoint> routeWaypoints;
	private String description;

	public Route() {
		super("");

		routeWaypoints = new ArrayList<Waypoint>();
	}

	public ArrayList<Waypoint> getWaypoints() {
		return routeWaypoints;
	}

	public void setWaypoints(ArrayList<Waypoint> wpts) {
		// Keeps the list passed in rather than a copy, and getWaypoints returns that same list, so
		// changes through either reference show in the route.
		routeWaypoints = wpts;
	}

	public void addWaypoint(Waypoint wpt) {
		this.routeWaypoints.add(wpt);
	}

	public Waypoint getWaypoint(int j) {
		return routeWaypoints.get(j);
	}

	public void setDescription(String desc) {
		description = desc;
	}

	public String getDescription() {
		return description;
	}
}
