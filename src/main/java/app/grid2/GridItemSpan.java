/*
 * Value wrapper around one packed long for a grid item's span. Equality, hashing and the text form
 * all come from that long alone.
 */
package app.grid2;

import app.camera4.CameraUtils;

public final class GridItemSpan {
    public final long packedValue;

    public GridItemSpan(long j) {
        this.packedValue = j;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof GridItemSpan) && this.packedValue == ((GridItemSpan) obj).packedValue;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    @Override
    public final String toString() {
        // Produces text of the form GridItemSpan(packedValue=N).
        return CameraUtils.concatLongStrings(this.packedValue, "GridItemSpan(packedValue=", ")");
    }
}
