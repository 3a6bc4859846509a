/*
 * Wraps a list of points and exposes its smallest and largest longitude and latitude. Each extreme
 * is computed by a PolygonExtremum that scans the points, wrapped in a LazyValue and read through
 * the getters. Equality and hash use the points alone.
 */
package app.schedule;

import app.values.LazyValue;

import v1.HashUtils;

import java.util.List;

public final class Polygon {
    public final List<GeoPoint> points;
    public final LazyValue minLon;
    public final LazyValue maxLon;
    public final LazyValue minLat;
    public final LazyValue maxLat;

    public Polygon(List<GeoPoint> list) {
        this.points = list;
        // The kinds match PolygonExtremum's switch: 0 is smallest longitude, 1 largest longitude,
        // 2 smallest latitude, and 3 falls to its default, largest latitude.
        this.minLon = new LazyValue(new PolygonExtremum(this, 0));
        this.maxLon = new LazyValue(new PolygonExtremum(this, 1));
        this.minLat = new LazyValue(new PolygonExtremum(this, 2));
        this.maxLat = new LazyValue(new PolygonExtremum(this, 3));
    }

    public final double maxLat() {
        // With an empty points list, the underlying PolygonExtremum throws NoSuchElementException,
        // so all four getters fail.
        return ((Number) this.maxLat.getValue()).doubleValue();
    }

    public final double maxLon() {
        return ((Number) this.maxLon.getValue()).doubleValue();
    }

    public final double minLat() {
        return ((Number) this.minLat.getValue()).doubleValue();
    }

    public final double minLon() {
        return ((Number) this.minLon.getValue()).doubleValue();
    }

    public boolean equals(Object other) {
        if (this != other) {
            // The lazy extremes play no part in equality, only the points list does.
            if (!(other instanceof Polygon) || !this.points.equals(((Polygon) other).points)) {
                return false;
            }
            return true;
        }
        return true;
    }

    public int hashCode() {
        return this.points.hashCode();
    }

    public String toString() {
        return HashUtils.appendListClose(new StringBuilder("Polygon(points="), this.points, ')');
    }
}
