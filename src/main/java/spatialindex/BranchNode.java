/*
 * Inner R-tree node whose bounds are the union of its children's bounds, computed on first request
 * and then cached.
 */
package spatialindex;

import java.io.Serializable;
import java.util.ArrayList;

import org.locationtech.jts.geom.Envelope;

/**
 * Branch node of the STR packed R-tree.
 */
public final class BranchNode implements SpatialNode, Serializable {

    /**
     * STRTree asserts that cachedBounds is still null while it adds children, since a union cached
     * earlier would leave out the later ones.
     */
    public ArrayList children;
    public Envelope cachedBounds;

    @Override
    public final Object getBounds() {
        Envelope cb = cachedBounds;
        if (cb == null) {
            // Union of the children's bounds, computed once and cached.
            Envelope bounds = null;
            for (SpatialNode child : (ArrayList<SpatialNode>) children) {
                if (bounds == null) {
                    // The first child's envelope is copied so that expanding the union never
                    // changes that child's bounds. With no children the result stays null, so
                    // nothing is cached and the next call computes it again.
                    bounds = new Envelope((Envelope) child.getBounds());
                    continue;
                }
                bounds.expandToInclude((Envelope) child.getBounds());
            }
            cachedBounds = bounds;
            return bounds;
        }
        return cb;
    }
}
