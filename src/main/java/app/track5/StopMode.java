/*
 * Modes RecordingActions.stop uses to choose between finishing and only pausing.
 */
package app.track5;

public enum StopMode {
    PROFILE,
    ENABLED,
    DISABLED;
}
