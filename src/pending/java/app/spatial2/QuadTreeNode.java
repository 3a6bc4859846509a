package app.spatial2;

import app.holder.AppUtils;
import org.locationtech.jts.geom.Envelope;

/**
 * A node splits its bounds at (midX, midY) into four children, and each child's depth is one less
 * than its parent's.
 */
public final class QuadTreeNode extends QuadTreeBase {
    public final Envelope bounds;
    public final int depth;
    public final double midX;
    public final double midY;

    public QuadTreeNode(int depth, Envelope bounds) {
        this.bounds = bounds;
        this.depth = depth;
        // Midpoints are computed once. bounds is final, so they never go stale.
        this.midX = (bounds.getMinX() + bounds.getMaxX()) / 2.0;
        this.midY = (bounds.getMinY() + bounds.getMaxY()) / 2.0;
    }

    @Override
    public final boolean overlaps(Envelope query) {
        return bounds.intersects(query);
    }

    /**
     * Calculate the midpoint boundaries of this node's bounding box and create children based on the quadrant.
     */
    public final QuadTreeNode createChild(int q) {
        double a, b, c, d;
        switch (q) {
            case 0: // Quadrant SW (bottom-left)
                a = bounds.getMinX(); b = midX;
                c = bounds.getMinY(); d = midY;
                break;
            case 1: // SE (bottom-right)
                a = midX; b = bounds.getMaxX();
                c = bounds.getMinY(); d = midY;
                break;
            case 2: // NW (top-left)
                a = bounds.getMinX(); b = midX;
                c = midY; d = bounds.getMaxY();
                break;
            case 3: // NE (top-right)
                a = midX; b = bounds.getMaxX();
                c = midY; d = bounds.getMaxY();
                break;
            default:
                // Any q outside 0..3 yields a zero-size box at the origin.
                a = 0; b = 0; c = 0; d = 0;
        }
        Envelope childBounds = new Envelope(a, b, c, d);
        return new QuadTreeNode(this.depth - 1, childBounds);
    }

    /**
     * Returns the deepest existing node that fully contains the target.
     * If the target crosses one of the node's internal borders, returns this node.
     */
    public final QuadTreeBase findLeaf(Envelope target) {
        // Read-only descent: it stops at the first missing child and never creates nodes.
        int q = quadrantOf(target, midX, midY);
        if (q != -1 && children[q] != null) {
            return children[q].findLeaf(target);
        }
        return this;
    }

    /**
     * Drills down to find or create the smallest node that fully contains the target.
     */
    public final QuadTreeNode getOrCreateLeaf(Envelope target) {
        int q = quadrantOf(target, midX, midY);
        if (q != -1) {
            // Missing children are created on the way down. Descent ends once the target straddles
            // midX or midY.
            if (children[q] == null) children[q] = createChild(q);
            return children[q].getOrCreateLeaf(target);
        }
        return this;
    }

    public final void insertNode(QuadTreeNode node) {
        Envelope b = node.bounds;
        // The inserted node must lie inside this node's bounds.
        AppUtils.assertTrue(null, this.bounds == null || this.bounds.contains(b));
        int q = quadrantOf(b, midX, midY);
        // A node exactly one level deeper becomes a direct child. Otherwise insertion recurses into
        // the existing child, or into a newly created intermediate child if none exists.
        if (node.depth == this.depth - 1) {
            children[q] = node;
        } else {
            QuadTreeNode child = children[q] != null ? children[q] : createChild(q);
            child.insertNode(node);
            children[q] = child;
        }
    }
}
