/*
 * Root level whose overlaps always returns true, so remove and visitIntersecting always search its
 * items and children.
 */
package app.spatial2;

import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Coordinate;

public final class UniversalQuadTree extends QuadTreeBase {

    public static final Coordinate ORIGIN = new Coordinate(0.0, 0.0);

    @Override
    public final boolean overlaps(Envelope query) {
        return true;
    }
}
