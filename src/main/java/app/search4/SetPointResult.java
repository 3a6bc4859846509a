/*
 * Event carrying a Point. equals compares the point by reference, while hashCode uses the point's
 * own hashCode, which keeps the two consistent; a null point makes hashCode throw
 * NullPointerException.
 */
package app.search4;

import app.ui4.ElmeVioEvent;

import locus.api.objects.geoData.Point;

public final class SetPointResult implements ElmeVioEvent {
    public final Point point;

    public SetPointResult(Point point) {
        this.point = point;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof SetPointResult)) {
            return false;
        }

        SetPointResult setPoint = (SetPointResult) other;
        return point == setPoint.point;
    }

    @Override
    public final int hashCode() {
        return point.hashCode();
    }

    @Override
    public final String toString() {
        return "SetResult(point=" + point + ")";
    }
}
