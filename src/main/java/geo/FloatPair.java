/*
 * Immutable pair of float x and y, as returned by MercatorProjection.toPoint, with value-based
 * equality and hashing.
 */
package geo;

import pointer.PointerUtils;

public final class FloatPair {

    public final float x;
    public final float y;

    public FloatPair(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FloatPair)) return false;
        FloatPair other = (FloatPair) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // the Float.hashCode values used in hashCode.
        if (Float.compare(this.x, other.x) != 0) return false;
        return Float.compare(this.y, other.y) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.y) + ((Float.hashCode(this.x) * 31));
    }

    public final String toString() {
        return PointerUtils.concatTwoFloats("FloatPair(x=", this.x, ", y=", this.y, ")");
    }
}
