/*
 * Applies a 2D affine matrix to JTS coordinate sequences in place. As a CoordinateSequenceFilter,
 * it rewrites the first two ordinates of each visited coordinate from six public coefficients,
 * which callers may set directly or shift with translate. isDone returning false makes JTS visit
 * every coordinate, and isGeometryChanged returning true reports the geometry as modified. Clone,
 * equals and hashCode all work from these six doubles.
 */
package geometry.model;

import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.CoordinateSequenceFilter;

/**
 * An affine transformation of 2D coordinates, kept as the first two rows of a 3x3 matrix.
 */
public final class AffineTransformation implements Cloneable, CoordinateSequenceFilter {

    /**
     * This field and the next two form the x row, where new x = scaleX * x + shearY * y +
     * translateX; the last three give new y = shearX * x + scaleY * y + translateY. The defaults
     * form the identity, so a fresh instance leaves points unchanged.
     */
    public double scaleX = 1.0;
    public double shearY = 0.0;
    public double translateX = 0.0;
    public double shearX = 0.0;
    public double scaleY = 1.0;
    public double translateY = 0.0;

    @Override
    public void filter(CoordinateSequence points, int i) {
        // Worked case: with scaleX 2, translateX 3 and the other fields at their defaults, point
        // (1, 1) becomes x = 2 + 0 + 3 = 5 and y = 1.
        double x = (scaleX * points.getOrdinate(i, 0)) + (shearY * points.getOrdinate(i, 1)) + translateX;
        double y = (shearX * points.getOrdinate(i, 0)) + (scaleY * points.getOrdinate(i, 1)) + translateY;
        // Both results are computed before either ordinate is written, because the y formula still
        // needs the old x.
        points.setOrdinate(i, 0, x);
        points.setOrdinate(i, 1, y);
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public boolean isGeometryChanged() {
        return true;
    }

    /**
     * Adds the offsets to the translation terms, and the products by 1.0 and 0.0 keep the four
     * linear coefficients. For example, translateX 3 followed by translate(2, -1) gives translateX
     * 5.
     */
    public final void translate(double x, double y) {
        double originalScaleX  = scaleX;
        double originalShearX  = shearX;
        double originalShearY  = shearY;
        double originalScaleY  = scaleY;
        double originalTranslateX = translateX;
        double originalTranslateY = translateY;

        scaleX     = originalScaleX * 1.0 + originalShearX * 0.0;
        shearY     = originalShearY * 1.0 + originalScaleY * 0.0;
        translateX = originalTranslateX * 1.0 + originalTranslateY * 0.0 + x;
        shearX     = originalScaleX * 0.0 + originalShearX * 1.0;
        scaleY     = originalShearY * 0.0 + originalScaleY * 1.0;
        translateY = originalTranslateX * 0.0 + originalTranslateY * 1.0 + y;
    }

    @Override
    public String toString() {
        return "AffineTransformation[[" + scaleX + ", " + shearY + ", " + translateX
            + "], [" + shearX + ", " + scaleY + ", " + translateY + "]]";
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies the six primitive fields, so changes to the copy do not reach
            // this instance.
            return super.clone();
        } catch (Exception e) {
            org.locationtech.jts.util.Assert.shouldNeverReachHere(null);
            throw null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof AffineTransformation)) return false;
        AffineTransformation other = (AffineTransformation) obj;
        // Primitive == is used, so equality is exact, with no tolerance for rounding.
        return scaleX == other.scaleX
            && shearY == other.shearY
            && translateX == other.translateX
            && shearX == other.shearX
            && scaleY == other.scaleY
            && translateY == other.translateY;
    }

    @Override
    public int hashCode() {
        int result = 31 + Double.valueOf(scaleX).hashCode();
        result = 31 * result + Double.valueOf(shearY).hashCode();
        result = 31 * result + Double.valueOf(translateX).hashCode();
        result = 31 * result + Double.valueOf(shearX).hashCode();
        result = 31 * result + Double.valueOf(scaleY).hashCode();
        result = 31 * result + Double.valueOf(translateY).hashCode();
        return result;
    }
}
