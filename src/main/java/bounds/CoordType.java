package bounds;

/**
 * The coordinate space of the points a {@link MapBuilder} collects. It decides how the points are
 * checked and which way the y axis of the resulting rectangle grows.
 */
public enum CoordType {

    /** Longitude (x) and latitude (y) in degrees; y grows upwards (top is the larger value). */
    SPHERICAL,

    /** Pixels on the map view; y grows downwards (top is the smaller value). */
    SCREEN
}
