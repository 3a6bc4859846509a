/*
 * Inner node of a tree over one coordinate range. accept skips the whole subtree when [minBound,
 * maxBound] misses the query range, and otherwise visits left then right, skipping null children.
 */
package geo.tree;

import org.locationtech.jts.index.ItemVisitor;

public final class GeoGroup extends GeoNode {
    public GeoNode left;
    public GeoNode right;

    @Override
    public final void accept(double minLat, double maxLat, ItemVisitor visitor) {
        if (this.minBound > maxLat) {
            return;
        }
        if (this.maxBound < minLat) {
            return;
        }
        GeoNode node = left;
        if (node != null) {
            node.accept(minLat, maxLat, visitor);
        }
        GeoNode node2 = this.right;
        if (node2 != null) {
            node2.accept(minLat, maxLat, visitor);
        }
    }
}
