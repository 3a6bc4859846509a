package spatialindex;

import java.io.Serializable;

import geometry.BoundingBox2;

/**
 * Leaf-level node of the STR packed R-tree.
 */
public final class LeafNode implements SpatialNode, Serializable {

    /**
     * Assigned by STRTree.insert, which drops empty bounds first.
     */
    public BoundingBox2 bounds;
    public Object item;

    @Override
    public final Object getBounds() {
        return bounds;
    }
}
