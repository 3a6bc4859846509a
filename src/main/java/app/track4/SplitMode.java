/*
 * Tells TrackSplitter whether segments are cut by accumulated distance or elapsed time.
 */
package app.track4;

public enum SplitMode {
    DISTANCE, TIME;
}
