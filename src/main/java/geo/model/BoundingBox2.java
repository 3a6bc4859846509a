/*
 * Immutable rectangle in degrees, with left and right as longitudes and top and bottom as
 * latitudes. It can be built from explicit edges, as an all-zero box, or from the two corners a
 * map's position provider reports. toLocation reduces it to its center point. Equality and hashing
 * compare all four edges with Double.compare, so boxes work as map keys.
 */
package geo.model;

import locus.api.objects.extra.Location;

import app.map.action.MapContent;

public final class BoundingBox2 {

    public final double left;

    public final double top;

    public final double right;

    public final double bottom;

    public BoundingBox2() {
        this(0.0, 0.0, 0.0, 0.0);
    }

    public BoundingBox2(
            double left,
            double top,
            double right,
            double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public BoundingBox2(MapContent mapContent) {

        // Corner 0 supplies left and top, and corner 1 supplies right and bottom. getCorners is
        // called four times, so it must return at least two entries on every call.
        this(mapContent.positionProvider.getCorners()[0].getLongitude(),
                mapContent.positionProvider.getCorners()[0].getLatitude(),
                mapContent.positionProvider.getCorners()[1].getLongitude(),
                mapContent.positionProvider.getCorners()[1].getLatitude());
    }

    public Location toLocation() {
        // The center is the arithmetic mean of each pair of edges: top 50, bottom 40, left 10 and
        // right 20 give latitude 45 and longitude 15.
        return new Location(((top + bottom) / 2.0),
                ((left + right) / 2.0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BoundingBox2)) return false;
        BoundingBox2 that = (BoundingBox2) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with Double.hashCode.
        if (Double.compare(left, that.left) != 0) return false;
        if (Double.compare(top, that.top) != 0) return false;
        if (Double.compare(right, that.right) != 0) return false;

        return Double.compare(bottom, that.bottom) == 0;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(left);
        result = 31 * result + Double.hashCode(top);
        result = 31 * result + Double.hashCode(right);
        result = 31 * result + Double.hashCode(bottom);
        return result;
    }

    @Override
    public String toString() {
        return "BoundingBox(" + "left=" + left
                + ", top=" + top + ", right=" + right
                + ", bottom=" + bottom + ")";
    }
}
