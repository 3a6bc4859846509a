/*
 * Identifies a route by a transport byte, a start coordinate and an ordered step list. compareTo
 * defines a total order for sorting, and equals/hashCode use the same three fields.
 */
package app.routing;

import mapcore.Coordinate;
import mapcore.RouteStep;

import java.util.ArrayList;
import java.util.Objects;

public final class RouteKey implements Comparable {

	public final byte transport;
	public final ArrayList<RouteStep> steps;
	public final Coordinate gps;

	public RouteKey(byte transport, ArrayList<RouteStep> steps, Coordinate gps) {
		this.transport = transport;
		this.steps = steps;
		this.gps = gps;
	}

	/**
	 * Orders by transport, then longitude, then latitude, then step count, then the first step
	 * pair compareWith finds different. For example, equal transport with longitudes 14.0 and 14.5
	 * gives -1 before any step is looked at. A null other gives -1.
	 */
	@Override
	public int compareTo(Object o) {
		var other = (RouteKey) o;
		if (this == other) {
			return 0;
		} else {
			if (other == null) {
				return -1;
			}
		}

		var transport = other.transport;
		var gps = other.gps;
		var other_s = other.steps;
		var c = Byte.compare(this.transport, transport);
		if (c != 0) {
			return c;
		} else {
			var latitude = this.gps.latitude;
			var longitude = this.gps.longitude;
			var otherLatitude = gps.latitude;
			var otherLongitude = gps.longitude;
			if (longitude > otherLongitude) {
				c = 1;
			} else if (longitude < otherLongitude) {
				c = -1;
			} else if (latitude > otherLatitude) {
				c = 1;
			} else if (latitude < otherLatitude) {
				c = -1;
			} else {
				c = 0;
			}
			if (c != 0) {
				return c;
			} else {
				// Comparing sizes first ensures the loop below can index other_s with every i of
				// this.steps.
				c = Integer.compare(this.steps.size(), other_s.size());
				if (c != 0) {
					return c;
				} else {
					for (int i = 0; i < this.steps.size(); i++) {
						c = this.steps.get(i).compareWith(other_s.get(i));
						if (c != 0) {
							return c;
						}
					}
					return c;
				}
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else {
			if (obj instanceof RouteKey) {
				var other = (RouteKey) obj;
				return this.transport == other.transport
						&& this.gps.equals(other.gps)
						&& this.steps.equals(other.steps);
			} else {
				return false;
			}
		}
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields equals compares, so equal keys share a hash.
		return Objects.hash(transport, gps, steps);
	}

}
