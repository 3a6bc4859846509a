/*
 * An immutable offset, length and record-size triple with value equality and a hash folding the
 * fields in declaration order. LblHeader holds four of these. toString labels instances
 * "LblTableSection".
 */
package app.diskimage;

import app.dialog.MiscUtilsKt;
import pointer.PointerUtils;

// class: TableSection
public final class TableSection {
    /**
     * A shared all-zero instance. Since equals compares fields, any other all-zero section equals
     * it.
     */
    public static final TableSection EMPTY = new TableSection(0L, 0, 0L);
    public final long offset;
    public final long length;
    public final int recordSize;
    /**
     * The arguments come as offset, recordSize, length, not in field order.
     */
    public TableSection(long offset, int recordSize, long length) {
        this.offset = offset;
        this.length = length;
        this.recordSize = recordSize;
    }
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TableSection)) {
            return false;
        }
        final TableSection that = (TableSection) other;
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
        return PointerUtils.builderWithLong(offset, "LblTableSection(offset=", ", length=")
                .append(length)
                .append(", recordSize=")
                .append(recordSize)
                .append(")")
                .toString();
    }
}
