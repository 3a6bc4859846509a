/*
 * Orders points by their squared straight-line distance from a fixed reference, with x matched to
 * lat and y to lon. Leaving out the square root keeps the order unchanged.
 */
package app.geo3;

import java.util.Comparator;

import app.dto.PoiStage0;

public final class DistanceComparator
    implements Comparator {

    public final double x;
    public final double y;

    public DistanceComparator(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        PoiStage0 first = (PoiStage0) obj;
        double dx1 = first.lat - x;
        double dy1 = first.lon - y;
        Comparable firstDistance = Double.valueOf(dx1 * dx1 + dy1 * dy1);

        PoiStage0 second = (PoiStage0) obj2;
        double dx2 = second.lat - x;
        double dy2 = second.lon - y;
        double secondDistance = dx2 * dx2 + dy2 * dy2;
        // With the reference at (0, 0), a point at (3, 4) scores 25 and one at (1, 1) scores 2, so
        // the second sorts first. Degrees are treated as flat coordinates.
        return firstDistance.compareTo(Double.valueOf(secondDistance));
    }
}
