/*
 * Lists two scope values, TRACK_WITH_NAVIGATION and ALL_TRACKS, with no behavior attached.
 */
package app.track4;

public enum TrackScope {
    TRACK_WITH_NAVIGATION,
    ALL_TRACKS;
}
