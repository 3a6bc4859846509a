/*
 * Mutable pair of an item and its envelope, held by SpatialIndex until the tree is built.
 */
package geo.index;

import org.locationtech.jts.geom.Envelope;

public final class SpatialEntry {

    public Envelope bounds;

    public Object value;

    @Override
    public final String toString() {
        return "Item: ".concat(this.bounds.toString());
    }
}
