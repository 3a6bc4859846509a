package app.host;

/**
 * Marker with no members; default CLASS retention keeps it out of reflection.
 */
public @interface SensorScope {
}
