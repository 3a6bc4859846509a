/*
 * Holds an immutable rectangle with four corner radii and gives it value semantics. Width and
 * height are plain edge differences, and equals and hashCode walk all eight fields in a fixed
 * order. toString chooses among three formats: one radius when every corner is the same with equal
 * x and y, separate x and y when the corners agree but are elliptical, and all four corners
 * otherwise.
 */
package app.geometry2;

import app.dialog.MiscUtilsKt;

import app.camera4.CameraUtils;

import app.locus.util3.AppUtils;

import app.hash.HashUtils;

import app.dispatch20.PathUtils;

import pointer.PointerUtils;

import androidx.compose.ui.geometry.GeometryUtilsKt;

public final class RoundRect {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    // corner radii, packed as two float bits (x in the high word, y in the low word)
    public final long topLeftCornerRadius;
    public final long topRightCornerRadius;
    public final long bottomRightCornerRadius;
    public final long bottomLeftCornerRadius;

    static {
        // packs a zero corner radius; the result is not kept
        float zeroX = Float.intBitsToFloat(0);
        float zeroY = Float.intBitsToFloat(0);
        Float.floatToRawIntBits(zeroX);
        Float.floatToRawIntBits(zeroY);
    }

    public RoundRect(float left, float top, float right, float bottom, long topLeftCornerRadius,
            long topRightCornerRadius, long bottomRightCornerRadius, long bottomLeftCornerRadius) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.topLeftCornerRadius = topLeftCornerRadius;
        this.topRightCornerRadius = topRightCornerRadius;
        this.bottomRightCornerRadius = bottomRightCornerRadius;
        this.bottomLeftCornerRadius = bottomLeftCornerRadius;
    }

    /**
     * No normalization is done, so if bottom is above top the height is negative; e.g. top 10 and
     * bottom 4 give -6.
     */
    public final float getHeight() {
        return bottom - top;
    }

    /**
     * Likewise negative when right is less than left.
     */
    public final float getWidth() {
        return right - left;
    }

    @Override
    public final boolean equals(Object o) {
        // Identity returns true at once; a non-RoundRect or any differing field falls through to
        // false.
        if (this != o) {
            if (o instanceof RoundRect) {
                RoundRect other = (RoundRect) o;
                // Float.compare instead of == makes a NaN edge equal to itself and tells 0.0 apart
                // from -0.0.
                if (Float.compare(left, other.left) == 0 && Float.compare(top, other.top) == 0
                        && Float.compare(right, other.right) == 0 && Float.compare(bottom, other.bottom) == 0
                        && AppUtils.cornerRadiusEquals(topLeftCornerRadius, other.topLeftCornerRadius)
                        && AppUtils.cornerRadiusEquals(topRightCornerRadius, other.topRightCornerRadius)
                        && AppUtils.cornerRadiusEquals(bottomRightCornerRadius, other.bottomRightCornerRadius)
                        && AppUtils.cornerRadiusEquals(bottomLeftCornerRadius, other.bottomLeftCornerRadius)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The running hash starts at Float.hashCode(left) * 31 and passes through hashFloat for
        // top, right and bottom, then through hashWithLong for the first three radii, with each
        // call also given 31; the bottom-left radius's Long.hashCode is added last with no further
        // step.
        int result = MiscUtilsKt.hashWithLong(MiscUtilsKt.hashWithLong(MiscUtilsKt.hashWithLong(
                HashUtils.hashFloat(HashUtils.hashFloat(HashUtils.hashFloat(Float.hashCode(left) * 31, top, 31), right, 31),
                        bottom, 31),
                topLeftCornerRadius, 31), topRightCornerRadius, 31), bottomRightCornerRadius, 31);
        return Long.hashCode(bottomLeftCornerRadius) + result;
    }

    @Override
    public final String toString() {
        String leftText = GeometryUtilsKt.toStringAsFixed(left, 1);
        String topText = GeometryUtilsKt.toStringAsFixed(top, 1);
        String rightText = GeometryUtilsKt.toStringAsFixed(right, 1);
        String bottomText = GeometryUtilsKt.toStringAsFixed(bottom, 1);
        // Builds the shared "left, top, right, bottom" text, each edge formatted with one
        // fractional digit, and all three output formats reuse it.
        String rectText = MiscUtilsKt.appendToString(new StringBuilder().append(leftText).append(", ").append(topText)
                .append(", ").append(rightText), ", ", bottomText);
        long topLeft = this.topLeftCornerRadius;
        long topRight = this.topRightCornerRadius;
        boolean sameTop = AppUtils.cornerRadiusEquals(topLeft, topRight);
        long bottomRight = this.bottomRightCornerRadius;
        long bottomLeft = this.bottomLeftCornerRadius;
        // Three pairwise checks cover all four corners by chaining them: top-left to top-right,
        // top-right to bottom-right, then bottom-right to bottom-left.
        if (sameTop && AppUtils.cornerRadiusEquals(topRight, bottomRight)
                && AppUtils.cornerRadiusEquals(bottomRight, bottomLeft)) {
            // Since the corners are equal, top-left stands for all of them and is unpacked by
            // hand: the high word gives x and the low word gives y.
            int xBits = (int) (topLeft >> 32);
            float radiusX = Float.intBitsToFloat(xBits);
            int yBits = (int) (topLeft & 0xffffffffL);
            // The comparison uses ==, so a NaN x never matches and falls to the x/y form; e.g.
            // corners that are all (4, 4) print only radius= with the x value.
            if (radiusX == Float.intBitsToFloat(yBits)) {
                return PathUtils.concat("RoundRect(rect=", rectText, ", radius=",
                        GeometryUtilsKt.toStringAsFixed(Float.intBitsToFloat(xBits), 1), ")");
            }
            String radiusXText = GeometryUtilsKt.toStringAsFixed(Float.intBitsToFloat(xBits), 1);
            String radiusYText = GeometryUtilsKt.toStringAsFixed(Float.intBitsToFloat(yBits), 1);
            return MiscUtilsKt.appendToString(CameraUtils.builderOfFive("RoundRect(rect=", rectText, ", x=", radiusXText, ", y="),
                    radiusYText, ")");
        }
        // Here the corners differ, so cornerRadiusToString formats each one whole and it is
        // labelled by its position.
        String topLeftText = AppUtils.cornerRadiusToString(topLeft);
        String topRightText = AppUtils.cornerRadiusToString(topRight);
        String bottomRightText = AppUtils.cornerRadiusToString(bottomRight);
        String bottomLeftText = AppUtils.cornerRadiusToString(bottomLeft);
        StringBuilder builder = CameraUtils.builderOfFive("RoundRect(rect=", rectText, ", topLeft=", topLeftText, ", topRight=");
        PointerUtils.appendStrings(builder, topRightText, ", bottomRight=", bottomRightText, ", bottomLeft=");
        return MiscUtilsKt.appendToString(builder, bottomLeftText, ")");
    }
}
