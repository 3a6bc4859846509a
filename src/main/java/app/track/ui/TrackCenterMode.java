/*
 * Three ways to center on a track, plain constants with no fields or behavior.
 */
package app.track.ui;

public enum TrackCenterMode {
    GNSS,
    MAP_CENTER,
    BY_PREFERENCES,
}
