package app.spatial2;

import java.io.Serializable;

import app.geometry.BoundingBox2;

public final class QuadBounds implements Serializable {
    public UniversalQuadTree root;
    public double padding;

    /**
     * Widens a zero-width or zero-height box by padding, split evenly. For example, minX = maxX =
     * 5 with padding 2 gives 4..6. Other boxes are returned as the same instance.
     */
    public static BoundingBox2 expandDegenerate(BoundingBox2 bounds, double padding) {
        double a = bounds.minX;
        double b = bounds.maxX;
        double c = bounds.minY;
        double d = bounds.maxY;
        if (a == b || c == d) {
            if (a == b) {
                a -= padding / 2.0;
                b += padding / 2.0;
            }
            if (c == d) {
                c -= padding / 2.0;
                d += padding / 2.0;
            }
            bounds = new BoundingBox2(a, b, c, d);
        }
        return bounds;
    }
}
