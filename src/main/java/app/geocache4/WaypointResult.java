/*
 * Immutable value returned by the waypoint edit screen that carries the edited point, its parent
 * id and whether guidance should start.
 */
package app.geocache4;

import locus.api.objects.geoData.Point;

import app.dialog.MiscUtilsKt;

/**
 * Result of the waypoint edit screen.
 */
public final class WaypointResult {
    public final Point point;
    public final long parentId;
    public final boolean startGuide;

    public WaypointResult(Point point, long parentId, boolean startGuide) {
        this.point = point;
        this.parentId = parentId;
        this.startGuide = startGuide;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof WaypointResult) {
                WaypointResult other = (WaypointResult) o;
                // The points are compared by reference, so two results that hold equal but
                // distinct Point objects are not equal.
                if (point != other.point) {
                    return false;
                }
                if (parentId == other.parentId && startGuide == other.startGuide) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the point hash, the parent id and the flag into one value; equal results share the
        // same point instance, so their hashes match.
        int hash = MiscUtilsKt.hashWithLong(point.hashCode() * 31, parentId, 31);
        return Boolean.hashCode(startGuide) + hash;
    }

    @Override
    public final String toString() {
        return "OnWaypointResult(wpt=" + point + ", parentId=" + parentId + ", startGuide=" + startGuide + ")";
    }
}
