package spatialindex;

import java.io.Serializable;

import org.locationtech.jts.geom.Envelope;

/**
 * Leaf-level node of the STR packed R-tree.
 */
public final class LeafNode implements SpatialNode, Serializable {

    /**
     * Assigned by STRTree.insert, which drops empty bounds first.
     */
    public Envelope bounds;
    public Object item;

    @Override
    public final Object getBounds() {
        return bounds;
    }
}
