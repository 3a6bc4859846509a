/*
 * Immutable value for a tile rectangle given by four integer bounds, minX, maxX, minY and maxY.
 * Two ranges are equal only when all four bounds match, and hashCode mixes the same four fields,
 * so ranges work as map keys and set members. toString prints every bound by name.
 */
package app.coroutines;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import v1.HashUtils;

public final class GridRange {
    public final int minX;
    public final int maxX;
    public final int minY;
    public final int maxY;

    public GridRange(int minX, int maxX, int minY, int maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }
        // The pattern match also rejects null, because instanceof is false for null.
        if (!(object instanceof GridRange gridRange)) {
            return false;
        }
        if (minX != gridRange.minX) {
            return false;
        }
        if (maxX != gridRange.maxX) {
            return false;
        }
        if (minY != gridRange.minY) {
            return false;
        }
        return maxY == gridRange.maxY;
    }

    @Override
    public int hashCode() {
        // Starts from minX's hash times 31, folds in maxX and then minY with nested
        // HashUtils.combine calls, and adds maxY's hash last; this uses the same fields as equals,
        // so equal ranges always hash alike.
        return Integer.hashCode(maxY) + HashUtils.combine(minY,
              HashUtils.combine(maxX, Integer.hashCode(minX) * 31, 31), 31);
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("GridRange(minX=").append(this.minX).append(", maxX=");
        builder.append(this.maxX);
        builder.append(", minY=").append(this.minY).append(", maxY=");
        builder.append(maxY).append(')');
        return builder.toString();
    }
}
