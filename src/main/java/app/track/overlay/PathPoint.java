/*
 * Holds one vertex of a path built by PathBuilder: its screen position, an optional location, and
 * running screen and geo distances that PathBuilder fills in as points are appended.
 */
package app.track.overlay;

import locus.api.objects.extra.Location;

public final class PathPoint {

    public PathPoint(float screenX, float screenY, Location location) {
        super();

        this.screenX = screenX;
        this.screenY = screenY;

        this.location = location;
    }

    public final float screenX;
    public final float screenY;

    /**
     * Optional point reference.
     */
    public final Location location;

    /**
     * Distance along screen path.
     */
    public float screenDistance;

    /**
     * Distance along geometry.
     */
    public float geoDistance;
}
