package spatialindex;

import java.io.Serializable;
import java.util.ArrayList;

import geometry.BoundingBox2;

/**
 * Branch node of the STR packed R-tree.
 */
public final class BranchNode implements SpatialNode, Serializable {

    public ArrayList children;
    /**
     * Null until getBounds first runs; buildLevel requires it still null while adding children,
     * since nothing clears it afterwards.
     */
    public BoundingBox2 cachedBounds;

    @Override
    public final Object getBounds() {
        BoundingBox2 cb = cachedBounds;
        if (cb == null) {
            // Union of the children's bounds, computed once and cached.
            BoundingBox2 bounds = null;
            for (SpatialNode child : (ArrayList<SpatialNode>) children) {
                if (bounds == null) {
                    bounds = new BoundingBox2((BoundingBox2) child.getBounds());
                    continue;
                }
                bounds.extend((BoundingBox2) child.getBounds());
            }
            // With no children the union stays null, so nothing is cached and each call
            // recomputes.
            cachedBounds = bounds;
            return bounds;
        }
        return cb;
    }
}
