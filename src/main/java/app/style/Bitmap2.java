/*
 * Holds a bitmap as a flat RGBA byte array with four bytes for each of its width*height pixels.
 * The constructor rejects a non-positive size and an array of the wrong length. Equality and
 * hashing use the dimensions and the array contents, not the array's identity.
 */
package app.style;

import app.dialog.MiscUtilsKt;
import util.ThrowHelpers;
import pointer.PointerUtils;

import java.util.Arrays;

public final class Bitmap2 {
    public final int width;
    public final int height;
    public final byte[] rgba;

    public Bitmap2(int width, int height, byte[] rgba) {
        super();
        this.width = width;
        this.height = height;
        this.rgba = rgba;
        // A width or height of 0 or less is rejected.
        if (width <= 0) {
            ThrowHelpers.illegalArgument("bitmap has zero dimension");
            throw null;
        }
        if (height <= 0) {
            ThrowHelpers.illegalArgument("bitmap has zero dimension");
            throw null;
        }
        // The array must hold exactly 4 bytes per pixel, so a 2x3 bitmap needs 24. The product is
        // int arithmetic and can wrap for very large dimensions.
        if (rgba.length != width * 4 * height) {
            ThrowHelpers.illegalArgumentValue(height, PointerUtils.buildIndexed(rgba.length, width, "rgba size ", " != 4 * ", " * "));
            throw null;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Bitmap2)) {
            return false;
        }
        Bitmap2 lhs = (Bitmap2) o;
        // Dimensions are compared first, then the bytes element by element with Arrays.equals.
        if (this.width != lhs.width || this.height != lhs.height) {
            return false;
        }
        return Arrays.equals(this.rgba, lhs.rgba);
    }

    @Override
    public final int hashCode() {
        // The hash is (width*31 + height)*31 plus the array's content hash, so equal bitmaps hash
        // equally.
        int m = (this.width * 31 + this.height) * 31;
        return Arrays.hashCode(this.rgba) + m;
    }

    @Override
    public final String toString() {
        String rgbaText = Arrays.toString(this.rgba);
        return MiscUtilsKt.appendToString(PointerUtils.builderWithTwoInts(this.width, this.height, "Bitmap(width=", ", height=", ", rgba="), rgbaText, ")");
    }
}
