package websource;

import locus.api.objects.extra.Location;

/**
 * Plain holder; floats start at 0 and locations at null.
 */
public final class LocationBounds {

    public float northWest;

    public float northEast;

    public float southWest;

    public float southEast;

    public float zoom;

    public Location top;

    public Location bottom;

    public Location left;

    public Location right;
}
