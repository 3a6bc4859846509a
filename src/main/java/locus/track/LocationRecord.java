/*
 * Immutable record of a named point on a track, bundling its location, routing action, distance
 * and timestamp.
 */
package locus.track;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.PointRteAction;

public final class LocationRecord {
    public final String name;

    public final Location location;

    public final PointRteAction info;

    public final double distance;

    public final long timestamp;

    /**
     * Each argument is stored as given, with no null checks; the Location and PointRteAction
     * references are shared with the caller.
     */
    public LocationRecord(String name, Location location, PointRteAction info, double distance, long timestamp, String uuid) {
        this.name = name;
        this.location = location;
        this.info = info;
        this.distance = distance;
        this.timestamp = timestamp;
    }
}
