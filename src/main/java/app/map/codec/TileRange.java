/*
 * Mutable tile rectangle at one map index, with a start and an end on each axis, plus revision and
 * stamp values.
 */
package app.map.codec;

public final class TileRange {
    public int mapIndex;
    public int startX;
    public int endX;
    public int startY;
    public int endY;
    public int revision;
    public long stamp;
}
