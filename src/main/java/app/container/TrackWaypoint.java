/*
 * Immutable description of a named point on a track: its location, a route action, a distance, a
 * long value and an icon.
 */
package app.container;

import locus.api.objects.extra.Location;

public final class TrackWaypoint {
    public final String name;
    public final Location location;
    public final locus.api.objects.extra.PointRteAction info;
    public final double distance;
    public final long speed;
    public final String icon;

    /**
     * A null name or location throws NullPointerException through getClass(). The route action and
     * icon may be null.
     */
    public TrackWaypoint(String str, Location location, locus.api.objects.extra.PointRteAction routeAction, double d, long j, String str2) {
        str.getClass();
        location.getClass();
        this.name = str;
        this.location = location;
        this.info = routeAction;
        this.distance = d;
        this.speed = j;
        this.icon = str2;
    }
}
