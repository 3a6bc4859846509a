package geo.index;

import geom.BoundingBox2;

public final class SpatialEntry {

    public BoundingBox2 bounds;

    public Object value;

    @Override
    public final String toString() {
        // Throws NullPointerException if bounds was never set.
        return "Item: ".concat(this.bounds.toString());
    }
}
