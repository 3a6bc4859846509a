package websource;

import locus.api.objects.extra.Location;

/**
 * Plain holder of a KML LatLonBox: the edges (top, bottom, left, right) and rotation (zoom) as
 * parsed floats, starting at 0; the four rotated corners as locations, starting at null.
 */
public final class LocationBounds {

    public Location northWest;

    public Location northEast;

    public Location southWest;

    public Location southEast;

    public float zoom;

    public float top;

    public float bottom;

    public float left;

    public float right;
}
