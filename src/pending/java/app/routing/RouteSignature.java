/*
 * Extends the RouteKey idea with a two-dimensional array of coordinate rows and allows the start
 * coordinate to be null. compareTo gives a total order for sorting. equals and hashCode compare
 * the array by content through the deep helpers of Objects and Arrays.
 */
package app.routing;

import mapcore.Coordinate;
import mapcore.RouteStep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public final class RouteSignature implements Comparable {

	public final byte transport;
	public final ArrayList<RouteStep> steps;
	/**
	 * Rows of coordinates. compareTo checks the row count first, then each row's length, then the
	 * rows point by point.
	 */
	public final Coordinate[][] w;
	public final Coordinate gps;

	public RouteSignature(byte transport, ArrayList<RouteStep> steps, Coordinate[][] arr, Coordinate coordinate) {
		this.transport = transport;
		this.steps = steps;
		this.w = arr;
		this.gps = coordinate;
	}

	/**
	 * Orders by transport, row count of w, step count, gps, steps, and finally w row by row. For
	 * example, equal transport with 2 rows against 3 rows gives -1 without gps being examined.
	 */
	@Override
	public int compareTo(Object o) {
		var other = (RouteSignature) o;
		if (this == other) {
			return 0;
		} else if (other == null) {
			return -1;
		} else {
			var otherTransport = other.transport;
			var gps_o = other.gps;
			var otherSteps = other.steps;
			var w_o = other.w;

			var c = Byte.compare(this.transport, otherTransport);
			if (c != 0) {
				return c;
			}
			c = Integer.compare(this.w.length, w_o.length);
			if (c != 0) {
				return c;
			}
			c = Integer.compare(this.steps.size(), otherSteps.size());
			if (c != 0) {
				return c;
			}
			var gps_start = this.gps;
			// A missing gps sorts after a present one: this non-null with other null gives -1.
			// When both are null, the comparison moves on to the steps.
			if (gps_start != null && gps_o != null) {
				if (gps_start.longitude > gps_o.longitude) {
					c = 1;
				} else if (gps_start.longitude < gps_o.longitude) {
					c = -1;
				} else if (gps_start.latitude > gps_o.latitude) {
					c = 1;
				} else if (gps_start.latitude < gps_o.latitude) {
					c = -1;
				} else {
					c = 0;
				}
				if (c != 0) {
					return c;
				}
			} else if (gps_start != null) {
				return -1;
			} else if (gps_o != null) {
				return 1;
			}
			// Step and row counts already match at this point, so indexing otherSteps and w_o by
			// this side's bounds stays in range. Each row's length is checked before its points
			// are compared.
			for (int i = 0; i < this.steps.size(); i++) {
				if ((c = this.steps.get(i).compareWith(otherSteps.get(i))) != 0) {
					return c;
				}
			}
			for (int i = 0; i < this.w.length; i++) {
				c = Integer.compare(this.w[i].length, w_o[i].length);
				if (c != 0) {
					return c;
				}
				for (int j = 0; j < this.w[i].length; j++) {
					var point = this.w[i][j];
					var otherPoint = w_o[i][j];
					if (point.longitude > otherPoint.longitude) {
						c = 1;
					} else if (point.longitude < otherPoint.longitude) {
						c = -1;
					} else if (point.latitude > otherPoint.latitude) {
						c = 1;
					} else if (point.latitude < otherPoint.latitude) {
						c = -1;
					} else {
						c = 0;
					}
					if (c != 0) {
						return c;
					}
				}
			}
			return c;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else {
			if (obj instanceof RouteSignature) {
				var routeSignature = (RouteSignature) obj;
				// Objects.equals accepts a null gps on either side, and deepEquals compares w by
				// the points in each row rather than by array identity.
				return this.transport == routeSignature.transport
						&& Objects.equals(this.gps, routeSignature.gps)
						&& Objects.deepEquals(this.w, routeSignature.w)
						&& this.steps.equals(routeSignature.steps);
			} else {
				return false;
			}
		}
	}

	@Override
	public int hashCode() {
		// deepHashCode keeps the hash consistent with deepEquals, since equal contents in distinct
		// arrays would otherwise hash differently.
		return Objects.hash(gps, Arrays.deepHashCode(w), transport, steps);
	}

}
