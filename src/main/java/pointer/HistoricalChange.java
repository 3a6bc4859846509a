/*
 * Immutable record of one earlier sample of a pointer change, holding its timestamps, packed
 * position and pan offset, and scale factor, all fixed at construction.
 */
package pointer;

import app.geometry2.Offset;

/**
 * Historical data of a pointer input change.
 */
public final class HistoricalChange {
    public final long uptimeMillis;

    public final long position;

    public final float scaleFactor;

    public final long panOffset;

    public final long eventTime;

    public HistoricalChange(long uptimeMillis, long position, float scaleFactor, long panOffset, long eventTime) {
        this.uptimeMillis = uptimeMillis;
        this.position = position;
        this.scaleFactor = scaleFactor;
        this.panOffset = panOffset;
        this.eventTime = eventTime;
    }

    public final String toString() {
        // position and panOffset are packed longs, so they go through Offset.format instead of
        // printing as raw numbers.
        return PointerUtils.builderWithLongAndString(this.uptimeMillis, "HistoricalChange(uptimeMillis=", ", position=", Offset.format(this.position)) + ", scaleFactor=" + this.scaleFactor + ", panOffset=" + Offset.format(this.panOffset) + ")";
    }
}
