/*
 * Immutable value for one text run: the constructor sets three final fields once. equals and
 * hashCode are both built from all three, so equal runs hash alike and can serve as map keys.
 */
package textlayout;

import text.StringUtils;

import pointer.PointerUtils;

/**
 * Represents a bidirectional text run with its start and end indices and flag for left or right direction.
 */
public final class BidiRun {
    public final int start;
    public final int end;
    public final boolean isRtl;

    public BidiRun(int start, int end, boolean isRtl) {
        this.start = start;
        this.end = end;
        this.isRtl = isRtl;
    }

    /**
     * Two runs are equal only when start, end and direction all match; any object that is not a
     * BidiRun is unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BidiRun)) {
            return false;
        }
        BidiRun bidiRun = (BidiRun) obj;
        if (this.start != bidiRun.start) {
            return false;
        }
        if (this.end != bidiRun.end) {
            return false;
        }
        return this.isRtl == bidiRun.isRtl;
    }

    /**
     * Mixes the same three fields that equals compares, so runs that compare equal give the same
     * hash.
     */
    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isRtl) + v1.HashUtils.combineHash(this.end, Integer.hashCode(this.start) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = PointerUtils.builderWithTwoInts(this.start, this.end, "BidiRun(start=", ", end=", ", isRtl=");
        return StringUtils.appendAndClose(")", builder, this.isRtl);
    }
}
