/*
 * Corner size given in dp. a() ignores the shape size and returns density.o0 of the stored size.
 * Equality compares sizes through s5.f_2.b, and the hash is Float.hashCode of the size.
 */
package ui.shape2;

import pointer.PointerUtils;

public final class DpCornerSize implements CornerSize {

    public final float size;

    public DpCornerSize(float size) {
        this.size = size;
    }

    @Override
    public final float a(long shapeSize, s5.c_2 density) {
        return density.o0(this.size);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DpCornerSize)) return false;
        DpCornerSize dpCornerSize = (DpCornerSize) other;
        return s5.f_2.b(this.size, dpCornerSize.size);
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.size);
    }

    @Override
    public final String toString() {
        return PointerUtils.concatFloat("CornerSize(size = ", this.size, ".dp)");
    }
}
