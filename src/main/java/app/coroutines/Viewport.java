/*
 * Immutable description of one map view request: a geographic box given as west, south, east and
 * north doubles, a slippy zoom level, the output size in pixels, and a client sequence number.
 * Equality compares all eight fields and hashCode mixes the same eight, so a repeated request with
 * a new sequence number counts as a different viewport. toString prints every field by name.
 */
package app.coroutines;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import v1.HashUtils;

public final class Viewport {
    public final double west;
    public final double south;
    public final double east;
    public final double north;
    public final int slippyZoom;
    public final int pixelWidth;
    public final int pixelHeight;
    /**
     * Part of equals and hashCode, so two viewports with the same box and size but different
     * sequence numbers are unequal.
     */
    public final long clientSeq;

    public Viewport(double west, double south, double east, double north, int slippyZoom, int pixelWidth,
                    int pixelHeight, long clientSeq) {
        this.west = west;
        this.south = south;
        this.east = east;
        this.north = north;
        this.slippyZoom = slippyZoom;
        this.pixelWidth = pixelWidth;
        this.pixelHeight = pixelHeight;
        this.clientSeq = clientSeq;
    }

    @NonNull
    @Override
    public String toString() {
        // 117 only sets the builder's starting capacity; the builder grows if the text is longer.
        return new StringBuilder(117).append("Viewport(west=").append(this.west)
              .append(", south=").append(this.south).append(", east=").append(this.east)
              .append(", north=").append(this.north).append(", slippyZoom=").append(this.slippyZoom)
              .append(", pixelWidth=").append(this.pixelWidth).append(", pixelHeight=")
              .append(this.pixelHeight).append(", clientSeq=").append(this.clientSeq)
              .append(')').toString();
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Viewport viewport)) {
            return false;
        }
        // Double.compare is used instead of ==, so NaN matches NaN and 0.0 differs from -0.0; this
        // agrees with Double.hashCode in hashCode, keeping equal objects' hashes equal.
        if (java.lang.Double.compare(west, viewport.west) != 0) {
            return false;
        }
        if (java.lang.Double.compare(south, viewport.south) != 0) {
            return false;
        }
        if (java.lang.Double.compare(east, viewport.east) != 0) {
            return false;
        }
        if (java.lang.Double.compare(north, viewport.north) != 0) {
            return false;
        }
        if (slippyZoom != viewport.slippyZoom) {
            return false;
        }
        if (pixelWidth != viewport.pixelWidth) {
            return false;
        }
        if (pixelHeight != viewport.pixelHeight) {
            return false;
        }
        return clientSeq == viewport.clientSeq;
    }

    @Override
    public int hashCode() {
        // Folds the four coordinates with multiply-by-31 steps, then the three ints through
        // HashUtils.combine, and adds clientSeq's hash last.
        int result = Double.hashCode(west);
        result = result * 31 + Double.hashCode(south);
        result = result * 31 + Double.hashCode(east);
        result = result * 31 + Double.hashCode(north);
        result = HashUtils.combine(slippyZoom, result * 31, 31);
        result = HashUtils.combine(pixelWidth, result, 31);
        result = HashUtils.combine(pixelHeight, result, 31);
        return result + Long.hashCode(clientSeq);
    }
}
