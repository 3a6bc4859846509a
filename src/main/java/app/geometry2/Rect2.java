/*
 * Immutable float rectangle given by its edges. Transforms return new instances; center, size and
 * top-left come back packed in a long, with x or width in the high 32 bits and y or height in the
 * low 32 bits, the layout Offset reads.
 */
package app.geometry2;



import v1.HashUtils;

import androidx.compose.ui.geometry.GeometryUtilsKt;

public final class Rect2 {

    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public Rect2(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    // mask bits 1, 4 and 8 keep the current left, right and bottom; without bit 2 top becomes negative infinity
    public static Rect2 copy(Rect2 instance, float newLeft, float newRight, float newBottom, int mask) {
        // Example: mask 1 on (1, 2, 3, 4) with newRight 5 and newBottom 6 gives (1, -infinity, 5,
        // 6).
        float actualLeft = (mask & 1)!=0
                ? instance.left
                : newLeft;
        float newTop = (mask & 2)!=0
                ? instance.top
                : Float.NEGATIVE_INFINITY;
        float actualRight = (mask & 4)!=0
                ? instance.right
                : newRight;
        float actualBottom = (mask & 8)!=0
                ? instance.bottom
                : newBottom;
        return new Rect2(actualLeft, newTop, actualRight, actualBottom);
    }

    public final boolean containsOffset(long offset) {
        float dx = Float.intBitsToFloat((int)(offset>>32));
        float dy = Float.intBitsToFloat((int)(offset & 0xFFFFFFFFL));

        // Half-open test: left and top are inside, right and bottom are outside. For (0, 0, 10,
        // 10), (0, 0) is contained, (10, 5) is not, and a NaN coordinate never is.
        return dx>=left & dx<right & dy>=top & dy<bottom;
    }

    public final long getCenter() {
        float right = this.right;
        float left = this.left;
        float bottom = this.bottom;
        float top = this.top;

        float dx = (right - left) / 2F;
        float dy = (bottom - top) / 2F;

        // Adds half the extent to the near edge; for (2, 4, 6, 10) the center is (4, 7).
        float centerX = left + dx;
        float centerY = top + dy;

        return (long) Float.floatToRawIntBits(centerX) << 32 | (long) Float.floatToRawIntBits(centerY) & 0xFFFFFFFFL;
    }

    public final long getSize() {
        // An inverted rectangle yields a negative width or height; nothing clamps it.
        float width = right - left;
        float height = bottom - top;

        long widthBits = (long) Float.floatToRawIntBits(width) << 32;
        long heightBits = (long) Float.floatToRawIntBits(height) & 0xFFFFFFFFL;

        return widthBits | heightBits;
    }

    /**
     * Packs left as x and top as y, the same layout as getCenter and getSize.
     */
    public final long getTopLeftOffset() {
        long leftBits = (long) Float.floatToRawIntBits(left) << 32;
        long topBits = (long) Float.floatToRawIntBits(top) & 0xFFFFFFFFL;
        return leftBits | topBits;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Rect2)) {
            return false;
        }

        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Float.compare(left, ((Rect2) other).left) != 0) {
            return false;
        }
        if (Float.compare(top, ((Rect2) other).top) != 0) {
            return false;
        }
        if (Float.compare(right, ((Rect2) other).right) != 0) {
            return false;
        }
        return Float.compare(bottom, ((Rect2) other).bottom) == 0;
    }

    /**
     * Disjoint inputs give a rectangle whose isEmpty is true, never null.
     */
    public final Rect2 intersect(Rect2 rect) {
        float newLeft = Math.max(this.left, rect.left);
        float newTop = Math.max(this.top, rect.top);
        float newRight = Math.min(this.right, rect.right);
        float newBottom = Math.min(this.bottom, rect.bottom);
        return new Rect2(newLeft, newTop, newRight, newBottom);
    }

    public final boolean isEmpty() {
        // A NaN edge makes its comparison false, so a NaN rectangle can be reported non-empty.
        return left >= right || top >= bottom;
    }

    public final boolean overlaps(Rect2 second) {
        // Strict comparisons, so rectangles that only share an edge do not overlap; the
        // non-short-circuit & evaluates all four tests.
        return this.left<second.right &
                second.left<this.right &
                this.top<second.bottom &
                second.top<this.bottom;
    }

    @Override
    public final int hashCode() {
        int hash = HashUtils.combine(HashUtils.combine(Float.hashCode(this.left) * 31, top, 31), right, 31);
        return Float.hashCode(bottom) + hash;
    }

    public final Rect2 translate(float dx, float dy) {
        return new Rect2(left + dx, top + dy, right + dx, bottom + dy);
    }

    public final Rect2 translateByOffset(long offset) {
        // x comes from the high half and y from the low half, and each is applied to both matching
        // edges, so the whole rectangle shifts by one vector.
        float newLeft = left + Float.intBitsToFloat((int) (offset >> 32));
        float newTop = this.top + Float.intBitsToFloat((int) (offset & 4294967295L));
        float newRight = this.right + Float.intBitsToFloat((int) (offset >> 32));
        float newBottom = this.bottom + Float.intBitsToFloat((int) (offset & 4294967295L));
        return new Rect2(newLeft, newTop, newRight, newBottom);
    }

    @Override
    public final String toString() {
        String leftText = GeometryUtilsKt.toStringAsFixed(this.left, 1);
        String topText = GeometryUtilsKt.toStringAsFixed(this.top, 1);
        String rightText = GeometryUtilsKt.toStringAsFixed(this.right, 1);
        String bottomText = GeometryUtilsKt.toStringAsFixed(this.bottom, 1);
        return "Rect.fromLTRB(" + leftText + ", " + topText + ", " + rightText + ", " + bottomText + ")";
    }

    /**
     * Degenerate rectangle at the origin; isEmpty is true for it.
     */
    public static final Rect2 ZERO = new Rect2(0f, 0f, 0f, 0f);
}
