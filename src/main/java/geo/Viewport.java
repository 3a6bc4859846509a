/*
 * Immutable screen size in pixels plus integer longitude and latitude bounds, which
 * MercatorProjection reads to set up its mapping. The constructor stores all six fields and then
 * validates them: width and height must be positive, and each coordinate range must strictly
 * increase, otherwise a ThrowHelpers call reports the bad argument. equals and hashCode both use
 * the same six fields, and toString lists them in declaration order.
 */
package geo;

import app.camera4.CameraUtils;

import app.dispatch20.PathUtils;

import util.ThrowHelpers;

import pointer.PointerUtils;

import v1.HashUtils;

public final class Viewport {

    public final int widthPx;

    public final int heightPx;

    public final int minLon;

    public final int maxLon;

    public final int minLat;

    public final int maxLat;

    public Viewport(int widthPx, int heightPx, int minLon, int maxLon, int minLat, int maxLat) {
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.minLon = minLon;
        this.maxLon = maxLon;
        this.minLat = minLat;
        this.maxLat = maxLat;
        // Size is checked before the ranges, so a viewport that is both zero-sized and inverted is
        // reported as having a zero dimension.
        if (widthPx <= 0 || heightPx <= 0) {
            ThrowHelpers.illegalArgument("viewport has zero dimension");
            throw null;
        } else if (maxLon <= minLon) {
            // Equal bounds are rejected too; an empty span would make MercatorProjection divide by
            // zero when it scales points.
            ThrowHelpers.invalidArgument(HashUtils.formatIntPair(maxLon, minLon, "maxLon (", ") must be > minLon (", ")"));
            throw null;
        } else if (maxLat <= minLat) {
            ThrowHelpers.invalidArgument(HashUtils.formatIntPair(maxLat, minLat, "maxLat (", ") must be > minLat (", ")"));
            throw null;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Viewport)) return false;
        Viewport other = (Viewport) obj;
        if (this.widthPx != other.widthPx) return false;
        if (this.heightPx != other.heightPx) return false;
        if (this.minLon != other.minLon) return false;
        if (this.maxLon != other.maxLon) return false;
        if (this.minLat != other.minLat) return false;
        return this.maxLat == other.maxLat;
    }

    public final int hashCode() {
        // Folds the fields from widthPx through maxLat, the same six fields that equals compares,
        // so equal viewports hash alike.
        return Integer.hashCode(this.maxLat) + HashUtils.combine(this.minLat, HashUtils.combine(this.maxLon, HashUtils.combine(this.minLon, HashUtils.combine(this.heightPx, Integer.hashCode(this.widthPx) * 31, 31), 31), 31), 31);
    }

    public final String toString() {
        // The string is built in three chained steps, each appending two fields and the label of
        // the next one.
        StringBuilder buildIndexed = PointerUtils.builderWithTwoInts(this.widthPx, this.heightPx, "Viewport(widthPx=", ", heightPx=", ", minLon=");
        CameraUtils.appendIntPair(this.minLon, this.maxLon, ", maxLon=", ", minLat=", buildIndexed);
        return PathUtils.appendAndBuild(this.minLat, this.maxLat, ", maxLat=", ")", buildIndexed);
    }
}
