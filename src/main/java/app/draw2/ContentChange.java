/*
 * Immutable record of one change to the selection content: the point count before and after, the
 * kind of change, and an index into the active points. equals compares all four fields, and
 * hashCode and toString combine the same fields through helper utilities.
 */
package app.draw2;

import pointer.PointerUtils;

import v1.HashUtils;

public final class ContentChange {
    public final int sizeBefore;
    public final int sizeNow;
    public final ChangeType type;
    public final int indexInActive;

    public ContentChange(int sizeBefore, int sizeNow, ChangeType type, int indexInActive) {
        this.sizeBefore = sizeBefore;
        this.sizeNow = sizeNow;
        this.type = type;
        this.indexInActive = indexInActive;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentChange)) {
            return false;
        }
        ContentChange other = (ContentChange) obj;
        // Fields are checked in order and the first mismatch returns false. Two changes with equal
        // sizes but different types or indexes are therefore unequal.
        return this.sizeBefore != other.sizeBefore ? false : this.sizeNow != other.sizeNow ? false : this.type != other.type ? false : this.indexInActive != other.indexInActive ? false : true;
    }

    @Override
    public final int hashCode() {
        // Mixes sizeBefore, sizeNow, type and indexInActive with multipliers of 31. A null type
        // adds 0, so a change without a type still hashes.
        return Integer.hashCode(this.indexInActive) + (((this.type == null ? 0 : this.type.hashCode()) + HashUtils.addHash(this.sizeNow, Integer.hashCode(this.sizeBefore) * 31, 31)) * 31);
    }

    @Override
    public final String toString() {
        return PointerUtils.builderWithTwoInts(this.sizeBefore, this.sizeNow, "ContentChange(sizeBefore=", ", sizeNow=", ", type=").append(this.type).append(", indexInActive=").append(this.indexInActive).append(")").toString();
    }
}
