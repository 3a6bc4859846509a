package app.container;

import locus.api.objects.extra.Location;

/**
 * Guidance to a single point, as held by {@link TrackViewState#overlay}: the target's name and
 * location, the distance to it, the speed value shown for it and the time (to reach it). Built by
 * UpdateBuilder from the active point guidance; read by the dashboard binders, which prefer it
 * over the route summary.
 */
public final class TrackStatistics {
    public final String name;
    public final String icon;
    public final Location location;
    public final double distance;
    public final float speed;
    public final long time;

    public TrackStatistics(String name, String icon, Location location, double distance, float speed, long time) {
        // name and location must not be null, as in TrackWaypoint.
        name.getClass();
        location.getClass();
        this.name = name;
        this.icon = icon;
        this.location = location;
        this.distance = distance;
        this.speed = speed;
        this.time = time;
    }
}
