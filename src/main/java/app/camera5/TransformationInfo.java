/*
 * Immutable value object holding a crop rectangle as four float edges, a source rotation as an int
 * and a horizontal-mirroring flag. equals, hashCode and toString all cover the same six fields,
 * and toString also writes out vertical mirroring as a fixed false. Two instances built from
 * identical arguments therefore compare equal and share a hash.
 */
package app.camera5;

import hashing.HashUtils;

public final class TransformationInfo {
    public final float cropRectBottom;
    public final float cropRectLeft;
    public final float cropRectRight;
    public final float cropRectTop;
    public final boolean isSourceMirroredHorizontally;
    public final int sourceRotation;

    /**
     * Arguments run left, top, right, bottom, then rotation and mirroring, which differs from the
     * toString order, so callers must pass them positionally in this order. Nothing is validated:
     * an inverted rectangle or any rotation value is stored as given.
     */
    public TransformationInfo(float cropRectLeft, float cropRectTop, float cropRectRight, float cropRectBottom, int sourceRotation, boolean isSourceMirroredHorizontally) {
        this.sourceRotation = sourceRotation;
        this.isSourceMirroredHorizontally = isSourceMirroredHorizontally;
        this.cropRectLeft = cropRectLeft;
        this.cropRectTop = cropRectTop;
        this.cropRectRight = cropRectRight;
        this.cropRectBottom = cropRectBottom;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransformationInfo)) {
            return false;
        }
        TransformationInfo transformationInfo = (TransformationInfo) obj;
        // Floats are compared with ==, so a NaN edge makes an instance unequal to every other
        // instance, and only the identity check above returns true for it.
        if (this.sourceRotation == transformationInfo.sourceRotation && this.isSourceMirroredHorizontally == transformationInfo.isSourceMirroredHorizontally && this.cropRectLeft == transformationInfo.cropRectLeft && this.cropRectTop == transformationInfo.cropRectTop && this.cropRectRight == transformationInfo.cropRectRight && this.cropRectBottom == transformationInfo.cropRectBottom) {
            return true;
        }
        return false;
    }

    // Vertical mirroring is always false.
    @Override
    public final int hashCode() {
        // The running hash starts at sourceRotation * 31 and is threaded through HashUtils for the
        // mirroring flag, the constant false and the left, top and right edges, each step given
        // 31. The bottom edge's Float.hashCode is added last without further multiplication.
        return Float.hashCode(this.cropRectBottom) + HashUtils.hashFloat(HashUtils.hashFloat(HashUtils.hashFloat(HashUtils.hashBoolean(HashUtils.hashBoolean(this.sourceRotation * 31, 31, this.isSourceMirroredHorizontally), 31, false), this.cropRectLeft, 31), this.cropRectTop, 31), this.cropRectRight, 31);
    }

    @Override
    public final String toString() {
        return "TransformationInfo(sourceRotation=" + this.sourceRotation + ", isSourceMirroredHorizontally=" + this.isSourceMirroredHorizontally + ", isSourceMirroredVertically=false, cropRectLeft=" + this.cropRectLeft + ", cropRectTop=" + this.cropRectTop + ", cropRectRight=" + this.cropRectRight + ", cropRectBottom=" + this.cropRectBottom + ")";
    }
}
