/*
 * An immutable description of a table of fixed-size records: where it starts, how many bytes it
 * spans, and how many bytes each record takes. Equality covers all three fields, and the hash
 * folds them in declaration order. RoadTreeReader.readRecord divides length by recordSize to count
 * the table's records, then reads up to three 32-bit offsets per record from this table.
 */
package app.diskimage;

import app.dialog.MiscUtilsKt;
import pointer.PointerUtils;

// class: ExtendedTypesInfo
public final class ExtendedTypesInfo {
    public final long offset;
    public final long length;
    public final int recordSize;
    /**
     * The arguments come as offset, recordSize, length, which is not the field order. Positional
     * callers must keep this order, or the long length and the int record size end up swapped.
     */
    public ExtendedTypesInfo(long offset, int recordSize, long length) {
        this.offset = offset;
        this.length = length;
        this.recordSize = recordSize;
    }
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ExtendedTypesInfo)) {
            return false;
        }
        final ExtendedTypesInfo that = (ExtendedTypesInfo) other;
        if (this.offset != that.offset) {
            return false;
        }
        if (this.length != that.length) {
            return false;
        }
        return this.recordSize == that.recordSize;
    }
    @Override
    public final int hashCode() {
        int result = Long.hashCode(offset);
        result = MiscUtilsKt.hashWithLong(result * 31, length, 31);
        result = result + Integer.hashCode(recordSize);
        return result;
    }
    @Override
    public final String toString() {
        return PointerUtils.builderWithLong(offset, "ExtendedTypesInfo(offset=", ", length=")
                .append(length)
                .append(", recordSize=")
                .append(recordSize)
                .append(")")
                .toString();
    }
}
