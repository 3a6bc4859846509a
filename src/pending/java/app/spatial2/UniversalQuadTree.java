package app.spatial2;

import app.geometry.BoundingBox2;
import app.geometry.GeoPoint;

public final class UniversalQuadTree extends QuadTreeBase {

    public static final GeoPoint ORIGIN = new GeoPoint(0.0, 0.0);

    /**
     * The root overlaps every query, so searches always descend into its children.
     */
    @Override
    public final boolean overlaps(BoundingBox2 query) {
        return true;
    }
}
