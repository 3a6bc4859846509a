/*
 * Value key for one tile made of x, y, zoom and image format. Equality needs all four to match,
 * and the hash folds them in that order with multiplier 31.
 */
package app.coroutines;

import hashing.HashUtils;

public final class TileCoords {
    public final int tileX;
    public final int tileY;
    public final int zoom;
    public final ImageFormat format;

    public TileCoords(int tileX, int tileY, int zoom, ImageFormat format) {
        this.tileX = tileX;
        this.tileY = tileY;
        this.zoom = zoom;
        this.format = format;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TileCoords) {
                TileCoords other = (TileCoords) o;
                // Format is compared by reference, so only the same object counts as a match.
                if (tileX == other.tileX && tileY == other.tileY && zoom == other.zoom && format == other.format) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns tileX unchanged; it is multiplied by 31, then y and zoom are
        // folded in through HashUtils.hashInt with the same multiplier.
        int hash = Integer.hashCode(tileX) * 31;
        int hashY = HashUtils.hashInt(this.tileY, hash, 31);
        int hashZoom = HashUtils.hashInt(zoom, hashY, 31);
        // The format's hash is added last without a further multiply.
        return format.hashCode() + hashZoom;
    }

    @Override
    public final String toString() {
        // For x 3, y 5, zoom 4 this yields TileCoords(x=3, y=5, z=4, format=…).
        return new StringBuilder("TileCoords(x=").append(tileX).append(", y=").append(tileY).append(", z=").append(zoom).append(", format=")
                .append(format).append(")").toString();
    }
}
