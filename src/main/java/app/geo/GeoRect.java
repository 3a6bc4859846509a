package app.geo;

/**
 * An axis-aligned rectangle given by its left, top, right and bottom edges. Map items use it in
 * geographic coordinates (x = longitude, y = latitude, so top is the larger y); map views use the
 * same class in projected coordinates where y grows downwards. Growing the rectangle keeps
 * whichever orientation it was created with.
 */
public final class GeoRect {

    public double left;
    public double top;
    public double right;
    public double bottom;

    public GeoRect(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** A copy of the other rectangle. */
    public GeoRect(GeoRect other) {
        this(other.left, other.top, other.right, other.bottom);
    }

    /** True when y grows downwards in this rectangle (top is the smaller value). */
    private boolean isYDown() {
        return top < bottom;
    }

    /** Grows the rectangle so that it contains the point x, y. */
    public void include(double x, double y) {
        if (x < left) {
            left = x;
        }
        if (x > right) {
            right = x;
        }
        if (isYDown()) {
            if (y < top) {
                top = y;
            }
            if (y > bottom) {
                bottom = y;
            }
        } else {
            if (y > top) {
                top = y;
            }
            if (y < bottom) {
                bottom = y;
            }
        }
    }

    /** Grows the rectangle so that it also contains the other one. */
    public void extend(GeoRect other) {
        if (other == null) {
            return;
        }
        include(other.left, other.top);
        include(other.right, other.bottom);
    }

    /** Width (right - left). */
    public double width() {
        return right - left;
    }

    /** Height, always positive for a valid rectangle. */
    public double height() {
        return Math.abs(top - bottom);
    }

    /** True when an edge is not a finite number or the edges are swapped horizontally. */
    public boolean isInvalid() {
        return !isFinite(left) || !isFinite(top) || !isFinite(right) || !isFinite(bottom) || left > right;
    }

    /** True when the rectangle has no area. */
    public boolean isEmpty() {
        return isInvalid() || width() == 0.0 || height() == 0.0;
    }

    private static boolean isFinite(double v) {
        return !Double.isNaN(v) && !Double.isInfinite(v);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GeoRect)) {
            return false;
        }
        GeoRect r = (GeoRect) o;
        return Double.compare(left, r.left) == 0 && Double.compare(top, r.top) == 0
                && Double.compare(right, r.right) == 0 && Double.compare(bottom, r.bottom) == 0;
    }

    @Override
    public int hashCode() {
        int h = Double.hashCode(left);
        h = 31 * h + Double.hashCode(top);
        h = 31 * h + Double.hashCode(right);
        return 31 * h + Double.hashCode(bottom);
    }

    @Override
    public String toString() {
        return "GeoRect(left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + ")";
    }
}
