/*
 * Shared storage and traversal for quad tree levels: a synchronized list of the items kept at this
 * level, and up to four child nodes indexed by quadrant. Subclasses decide overlap, and remove and
 * visitIntersecting skip any subtree whose overlaps check fails.
 */
package app.spatial2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.callback.Callback2;
import org.locationtech.jts.geom.Envelope;
import app.geometry.SpatialItem;

public abstract class QuadTreeBase implements Serializable {
    public final List items = Collections.synchronizedList(new ArrayList<>());
    public final QuadTreeNode[] children = new QuadTreeNode[4];

    public abstract boolean overlaps(Envelope query);

    /**
     * Returns the quadrant index (0=SW, 1=SE, 2=NW, 3=NE) for the target,
     * or -1 if it crosses a node boundary.
     */
    public static int quadrantOf(Envelope target, double midX, double midY) {
        // The checks run NE, NW, SE, SW, and a later match overrides an earlier one. A zero-size
        // target sitting exactly at (midX, midY) passes all four checks and ends as 0, while a
        // target that straddles midX or midY passes none and stays -1.
        int q = -1;

        // Quadrant NE (top-right) - Quadrant 3
        if (target.getMinX() >= midX && target.getMinY() >= midY) {
            q = 3;
        }

        // Quadrant NW (top-left) - Quadrant 2
        if (target.getMaxX() <= midX && target.getMinY() >= midY) {
            q = 2;
        }

        // Quadrant SE (bottom-right) - Quadrant 1
        if (target.getMinX() >= midX && target.getMaxY() <= midY) {
            q = 1;
        }

        // Quadrant SW (bottom-left) - Quadrant 0
        if (target.getMaxX() <= midX && target.getMaxY() <= midY) {
            q = 0;
        }

        return q;
    }

    /**
     * Tries the children first, stopping at the first one that reports a removal. That child is
     * dropped if it is left with no children and no items. Only when no child removed the item is
     * this level's own list searched.
     */
    public final boolean remove(Envelope searchBounds, SpatialItem item) {
        if (!this.overlaps(searchBounds)) {
            return false;
        }

        boolean removed = false;

        for (int i = 0; i < 4; i++) {
            if (children[i] != null) {
                removed = children[i].remove(searchBounds, item);
                if (removed) {
                    // Cleanup empty child node
                    QuadTreeNode child = children[i];
                    boolean hasChildren = false;
                    for (int j = 0; j < 4; j++) {
                        if (child.children[j] != null) {
                            hasChildren = true;
                            break;
                        }
                    }
                    if (!hasChildren && child.items.isEmpty()) {
                        children[i] = null;
                    }
                    break;
                }
            }
        }

        if (!removed) {
            removed = items.remove(item);
        }

        return removed;
    }

    public final void visitIntersecting(Envelope targetRectangle, Callback2 visitor) {
        // Every item stored at an overlapping level goes to the visitor, without a check against
        // each item's own bounds.
        if (!overlaps(targetRectangle)) return;
        // The list lock is held for the whole loop, so changes made through the synchronized list
        // wait until the visit ends.
        synchronized (items) {
            for (int i = 0; i < items.size(); i++) {
                visitor.accept(items.get(i));
            }
        }
        for (int i = 0; i < 4; i++) {
            if (children[i] != null) {
                children[i].visitIntersecting(targetRectangle, visitor);
            }
        }
    }

}
