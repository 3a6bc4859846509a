/*
 * Holds a quad tree root and a padding value, and pads envelopes that are flat on an axis so they
 * gain extent along it.
 */
package app.spatial2;

import java.io.Serializable;

import org.locationtech.jts.geom.Envelope;

public final class QuadBounds implements Serializable {
    public UniversalQuadTree root;
    public double padding;

    /**
     * Only a flat axis is widened, by padding/2 on each side: minX = maxX = 5 with padding 2
     * becomes 4..6. A new Envelope is returned and the input is left unchanged.
     */
    public static Envelope expandDegenerate(Envelope bounds, double padding) {
        double a = bounds.getMinX();
        double b = bounds.getMaxX();
        double c = bounds.getMinY();
        double d = bounds.getMaxY();
        if (a == b || c == d) {
            if (a == b) {
                a -= padding / 2.0;
                b += padding / 2.0;
            }
            if (c == d) {
                c -= padding / 2.0;
                d += padding / 2.0;
            }
            bounds = new Envelope(a, b, c, d);
        }
        return bounds;
    }
}
