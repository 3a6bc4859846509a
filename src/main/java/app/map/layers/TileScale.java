/*
 * Immutable value describing one tile scale. It holds a dpi, a multiplier that MapSourceBuilder
 * uses as the layer's scale factor, and the text that replaces {ts} in a source URL. equals
 * compares all three fields, using Float.compare for the multiplier.
 */
package app.map.layers;

import v1.HashUtils;

public final class TileScale {
    public final int dpi;
    public final float multiplier;
    public final String replace;

    public TileScale(float scale, String repl, int i) {
        this.dpi = i;
        this.multiplier = scale;
        this.replace = repl;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TileScale) {
            TileScale divided = (TileScale) obj;
            if (this.dpi != divided.dpi || Float.compare(this.multiplier, divided.multiplier) != 0 || !this.replace.equals(divided.replace)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the same three fields that equals compares, so equal instances get equal
        // hashes.
        return this.replace.hashCode() + HashUtils.combineHash(Integer.hashCode(this.dpi) * 31, this.multiplier, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TileScale(dpi=");
        sb.append(this.dpi);
        sb.append(", multiplier=");
        sb.append(this.multiplier);
        sb.append(", replace=");
        sb.append(this.replace);
        sb.append(")");
        return sb.toString();
    }
}
