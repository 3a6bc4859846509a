/*
 * Leaf holding one GeoPosition. accept passes it to the visitor only when the node's bounds
 * overlap the query range, with both ends inclusive.
 */
package geo.tree;

import org.locationtech.jts.index.ItemVisitor;
import location.GeoPosition;

public final class GeoPoint extends GeoNode {
    public GeoPosition point;

    @Override
    public final void accept(double minLat, double maxLat, ItemVisitor visitor) {
        if (this.minBound > maxLat) {
            return;
        }
        if (this.maxBound < minLat) {
            return;
        }
        visitor.visitItem(this.point);
    }
}
