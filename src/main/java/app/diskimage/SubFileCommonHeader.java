/*
 * An immutable value holding only a header length. Equality and hash use that single int, and
 * toString prints it labelled.
 */
package app.diskimage;

import app.hash.HashUtils;

// class: SubFileCommonHeader
public final class SubFileCommonHeader {
    public final int headerLength;
    public SubFileCommonHeader(int headerLength) {
        this.headerLength = headerLength;
    }
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SubFileCommonHeader)) return false;
        final SubFileCommonHeader that = (SubFileCommonHeader) other;
        return this.headerLength == that.headerLength;
    }
    @Override
    public final int hashCode() {
        return Integer.hashCode(headerLength);
    }
    @Override
    public final String toString() {
        return HashUtils.wrapInt(headerLength, "SubFileCommonHeader(headerLength=", ")");
    }
}
