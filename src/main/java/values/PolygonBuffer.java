package values;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Polygon;

import geometry.GeometryConverter;

/**
 * Builds polygons from closed rings of corner points for repeated area tests (the download
 * service tests every tile's four corners against the download area). It holds the ring size it
 * was made for: a ring longer than that is refused, a shorter one (at least the four points of a
 * closed triangle) is used as it is.
 */
public final class PolygonBuffer {

    /** Most points a ring may have, the closing point included. */
    public final int capacity;

    public PolygonBuffer(int capacity) {
        this.capacity = capacity;
    }

    /**
     * The polygon whose shell is the given closed ring (first point equal to the last).
     */
    public Polygon toPolygon(Coordinate[] ring) {
        if (ring.length > capacity) {
            throw new IllegalArgumentException("ring of " + ring.length + " points, at most " + capacity);
        }
        return GeometryConverter.FACTORY.createPolygon(ring);
    }
}
