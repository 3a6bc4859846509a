/*
 * Stroke patterns, which TrackLayer maps by ordinal to a plain, dashed or full-alpha line paint.
 */
package app.track.draw;

public enum LineStyle2 {
    SOLID,
    DASH,
    NULL
}
