/*
 * Corner size as a percentage: a() returns percent / 100 times c4.e_2.c(shapeSize) and ignores
 * density. For example, 25 percent of 80 gives 20.
 */
package ui.shape2;

import pointer.PointerUtils;

/**
 * Creates the corner size in percent size of the shape's smallest side.
 */
public final class PercentCornerSize implements CornerSize {

    public final float percent;

    /**
     * Values outside [0, 100] go to c2.a_2.a; 0, 100 and NaN pass, since both comparisons are
     * false for NaN.
     */
    public PercentCornerSize(float percent) {
        this.percent = percent;
        if (percent < 0.0f || percent > 100.0f) {
            c2.a_2.a("The percent should be in the range of [0, 100]");
        }
    }

    @Override
    public final float a(long shapeSize, s5.c_2 density) {
        return this.percent / 100.0f * c4.e_2.c(shapeSize);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PercentCornerSize)) {
            return false;
        }
        PercentCornerSize percentCornerSize = (PercentCornerSize) obj;
        // Float.compare treats 0.0 and -0.0 as different and NaN as equal to itself, matching
        // Float.hashCode.
        return Float.compare(this.percent, percentCornerSize.percent) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.percent);
    }

    @Override
    public final String toString() {
        return PointerUtils.concatFloat("CornerSize(size = ", this.percent, "%)");
    }

}
