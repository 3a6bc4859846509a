/*
 * Two start screens, dashboard and track record, as enum constants.
 */
package app.dashboard3;

public enum StartScreen2 {
    DASHBOARD,
    TRACK_RECORD
}
