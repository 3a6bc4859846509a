/*
 * Sorts Points by ascending LocationUtils.distance between each point's G0 value and a fixed
 * location. For example, with distances 120 and 40, compare returns a positive value and the
 * second point sorts first. sortOrder 0 passes the point first and any other value passes the
 * location first, and both give ascending order.
 */
package app.flow3;

import java.util.Comparator;

import geometry.LocationUtils;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

public final class DistanceComparator implements Comparator {
    public final int sortOrder;
    public final Location location;

    public DistanceComparator(int i, Location location) {
        this.sortOrder = i;
        this.location = location;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int i = this.sortOrder;
        Location location = this.location;
        switch (i) {
            case 0:
                return Double.valueOf(LocationUtils.distance(((Point) obj).G0, location)).compareTo(Double.valueOf(LocationUtils.distance(((Point) obj2).G0, location)));
            default:
                return Double.valueOf(LocationUtils.distance(location, ((Point) obj).G0)).compareTo(Double.valueOf(LocationUtils.distance(location, ((Point) obj2).G0)));
        }
    }
}
