/*
 * An immutable header record: its own length, the offset and length of the road definitions area,
 * and a multiplier for road offsets. Equality covers all four fields, and the hash folds them in
 * declaration order with multiplier 31, so equal headers hash alike.
 */
package app.diskimage;

import app.dialog.MiscUtilsKt;
import app.hash.HashUtils;

// class: NetHeader
public final class NetHeader {
    public final int headerLength;
    public final long roadDefinitionsOffset;
    public final long roadDefinitionsLength;
    public final int roadOffsetMultiplier;
    /**
     * The multiplier comes second and the offset and length last, which differs from the field
     * order. Positional callers must follow the constructor order.
     */
    public NetHeader(int headerLength,
                     int roadOffsetMultiplier,
                     long roadOffset,
                     long roadLength) {
        this.headerLength = headerLength;
        this.roadDefinitionsOffset = roadOffset;
        this.roadDefinitionsLength = roadLength;
        this.roadOffsetMultiplier = roadOffsetMultiplier;
    }
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NetHeader)) {
            return false;
        }
        final NetHeader that = (NetHeader) other;
        if (this.headerLength != that.headerLength) {
            return false;
        }
        if (this.roadDefinitionsOffset != that.roadDefinitionsOffset) {
            return false;
        }
        if (this.roadDefinitionsLength != that.roadDefinitionsLength) {
            return false;
        }
        return this.roadOffsetMultiplier == that.roadOffsetMultiplier;
    }
    @Override
    public final int hashCode() {
        int h = headerLength;
        h *= 31;
        final long roadOffset = roadDefinitionsOffset;
        h = MiscUtilsKt.hashWithLong(h, roadOffset, 31);
        h = MiscUtilsKt.hashWithLong(h, this.roadDefinitionsLength, 31);
        h = h + Integer.hashCode(roadOffsetMultiplier);
        return h;
    }
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("NetHeader(headerLength=");
        sb.append(headerLength).append(", roadDefinitionsOffset=").append(roadDefinitionsOffset);
        // The HashUtils helpers append the remaining labelled values and the closing parenthesis,
        // so the output lists all four fields in declaration order.
        HashUtils.appendLabeledLong(sb, ", roadDefinitionsLength=", roadDefinitionsLength, ", roadOffsetMultiplier=");
        return HashUtils.appendIntClose(roadOffsetMultiplier, ")", sb);
    }
}
