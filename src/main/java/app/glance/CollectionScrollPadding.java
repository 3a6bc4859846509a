/*
 * Immutable pair of float paddings, start and end, with value-based equals, hashCode and toString.
 */
package app.glance;

public final class CollectionScrollPadding {
    public final float start;
    public final float end;

    public CollectionScrollPadding(float f, float f2) {
        this.start = f;
        this.end = f2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CollectionScrollPadding)) {
            return false;
        }
        CollectionScrollPadding collectionScrollPadding = (CollectionScrollPadding) obj;
        return Float.compare(this.start, collectionScrollPadding.start) == 0 && Float.compare(this.end, collectionScrollPadding.end) == 0;
    }

    public final int hashCode() {
        // Order matters: start=0, end=1 gives 1065353216, but start=1, end=0 gives 1065353216 *
        // 31, which wraps to -1333788672.
        return Float.hashCode(this.end) + (Float.hashCode(this.start) * 31);
    }

    public final String toString() {
        return "CollectionScrollPadding(start=" + this.start + ", end=" + this.end + ')';
    }
}
