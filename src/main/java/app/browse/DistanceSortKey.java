/*
 * Computes a distance sort key: given an item and the origin fixed at construction, it returns
 * their distance as a boxed Double. The variant chosen at construction decides how the item is
 * read, as a geocache point by its latitude and longitude or as a track by its location.
 * FolderSorter creates these with the current reference location for its distance-based modes.
 */
package app.browse;

import locus.api.objects.extra.Location;

import geometry.LocationUtils;
import app.track6.GeocachePointItem;
import app.track6.TrackItem;

public final class DistanceSortKey implements kotlin.jvm.functions.Function1 {
    /**
     * Variant 0 reads items as GeocachePointItem. Variants 1, 2 and any other value read them as
     * TrackItem, and those three branches compute the same value.
     */
    public final int variant;
    public final Location origin;

    public DistanceSortKey(int variant, Location origin) {
        this.variant = variant;
        this.origin = origin;
    }

    @Override
    public final Object invoke(Object item) {
        double d;
        Location location;
        // Tracks with no location get positive infinity, so they compare greater than every finite
        // distance.
        double infinity = Double.POSITIVE_INFINITY;
        Location origin = this.origin;
        switch (this.variant) {
            case 0:
                GeocachePointItem point = (GeocachePointItem) item;
                // getClass() throws NullPointerException on a null item before any field is read.
                point.getClass();
                d = point.latitude;
                double d3 = point.longitude;
                location = origin;
                d = LocationUtils.distanceToCoordinates(location, d, d3);
                break;
            case 1:
                TrackItem track1 = (TrackItem) item;
                track1.getClass();
                Location location1 = track1.location;
                if (location1 != null) {
                    d = LocationUtils.distanceBetween(origin, location1);
                    break;
                } else {
                    d = infinity;
                    break;
                }
            case 2:
                TrackItem track2 = (TrackItem) item;
                track2.getClass();
                Location location2 = track2.location;
                if (location2 != null) {
                    d = LocationUtils.distanceBetween(origin, location2);
                    break;
                } else {
                    d = infinity;
                    break;
                }
            default:
                TrackItem track3 = (TrackItem) item;
                track3.getClass();
                Location location3 = track3.location;
                if (location3 != null) {
                    d = LocationUtils.distanceBetween(origin, location3);
                    break;
                } else {
                    d = infinity;
                    break;
                }
        }
        return Double.valueOf(d);
    }
}
