/*
 * An immutable offset and length pair with value equality and a hash of offset·31 + length.
 * nonEmpty returns the instance only when length is positive, and null for zero or negative
 * lengths, so callers can treat empty ranges as absent with a single null check.
 */
package app.diskimage;

import app.dispatch20.PathUtils;
import pointer.PointerUtils;

// class: SectionRange
public final class SectionRange {
    public final long offset;
    public final long length;
    public SectionRange(long offset, long length) {
        this.offset = offset;
        this.length = length;
    }
    public final SectionRange nonEmpty() {
        if (length > 0L) {
            return this;
        }
        return null;
    }
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if ((other instanceof SectionRange) == false) return false;
        SectionRange o = (SectionRange) other;
        if (this.offset != o.offset) return false;
        return this.length == o.length;
    }
    @Override
    public final int hashCode() {
        int result = Long.hashCode(offset);
        result = result * 31;
        return result + Long.hashCode(length);
    }
    @Override
    public final String toString() {
        StringBuilder sb = PointerUtils.builderWithLong(this.offset, "SectionRange(offset=", ", length=");
        return PathUtils.appendLongAndEnd(length, ")", sb);
    }
}
