/*
 * Two export choices, POINTS then TRACKS, with ordinals 0 and 1.
 */
package app.events3;

public enum ExportMode {

    POINTS, TRACKS;
}
