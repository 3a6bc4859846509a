package locus.track;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.d_2;

/**
 * Immutable holder: every field is final and set once in the constructor.
 */
public final class LocationRecord {
    public final String name;

    public final Location location;

    public final d_2 info;

    public final double distance;

    public final long timestamp;

    public LocationRecord(String name, Location location, d_2 info, double distance, long timestamp, String uuid) {
        this.name = name;
        this.location = location;
        this.info = info;
        this.distance = distance;
        this.timestamp = timestamp;
    }
}
