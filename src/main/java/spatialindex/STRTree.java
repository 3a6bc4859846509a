package spatialindex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import java.util.Comparator;
import app.holder.AppUtils;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.util.Assert;

/**
 * R-tree implementation using the Sort-Tile-Recursive (STR) algorithm.
 */
public final class STRTree implements Serializable {

    /** Node capacity. */
    private static final int XNODE_CAPACITY = 10;

    /** Items inserted before the tree is built. These can be internal nodes or leaf nodes. */
    public ArrayList<SpatialNode> pendingItems;
    /** The root of the R-tree. */
    public BranchNode root;
    /** Indicates whether the root the of the R-tree has been computed yet. */
    public boolean built;

    /**
     * Creates a new, empty R-tree.
     */
    public STRTree() {
        built = false;
        pendingItems = new ArrayList<SpatialNode>();
    }

    /**
     * Inserts an item with the specified bounding box into the R-tree. Items
     * with empty bounds are ignored. The tree must not have been built yet.
     *
     * @param bounds A bounding box for the specified item.
     * @param item The item to be inserted.
     */
    public final void insert(Envelope bounds, Object item) {
        // Empty bounds return before the built check, so they are dropped silently even after the
        // tree is built.
        if (bounds.isNull())
            return;
        // After build pendingItems is null, so this check must come before the add.
        Assert.isTrue(!built, "Cannot insert items into an STR packed R-tree after it has been built.");

        LeafNode node = new LeafNode();
        node.bounds = bounds;
        node.item = item;

        pendingItems.add(node);
    }

    /**
     * Finds the items in the R-tree that intersect the specified bounding box.
     * The building of the R-tree will be done automatically if it has not
     * already been done.
     *
     * @param searchBounds The query bounding box.
     * @return The items that intersect the bounding box of the R-tree.
     */
    public final List query(Envelope searchBounds) {
        // The first query freezes the tree; later insert calls fail the state check.
        build();
        ArrayList result = new ArrayList();
        // After build() built is true, so only the root's children are tested; an empty root is
        // skipped because its bounds would be null.
        if (built ? !root.children.isEmpty() : !pendingItems.isEmpty()) {
            if (((Envelope) root.getBounds()).intersects(searchBounds))
                search(searchBounds, root, result);
        }
        return result;
    }

    /**
     * Recursively searches for items under the specified node and adds them
     * to the results list if they intersect the given bounding box.
     *
     * @param searchBounds The query bounding box.
     * @param node The node to be searched.
     * @param results The list of results.
     */
    public static void search(Object searchBounds, BranchNode node, ArrayList results) {
        ArrayList children = node.children;
        for (int i = 0; i < children.size(); i++) {
            SpatialNode child = (SpatialNode) children.get(i);
            if (((Envelope) child.getBounds()).intersects((Envelope) searchBounds)) {
                if (child instanceof BranchNode) {
                    search(searchBounds, (BranchNode) child, results);
                } else if (child instanceof LeafNode) {
                    results.add(((LeafNode) child).item);
                } else {
                    Assert.shouldNeverReachHere(null);
                    throw null;
                }
            }
        }
    }

    /**
     * Sorts nodes along x before they are cut into vertical slices in buildLevel.
     */
    public static final Comparator xComparator = new NodeCentreComparator(2);

    /**
     * Sorts the nodes inside each slice along y before they are packed into parents.
     */
    public static final Comparator yComparator = new NodeCentreComparator(3);

    /**
     * If the R-tree has not yet been built, builds it at this point.
     */
    public final void build() {
        // Serializes building so pendingItems is consumed by one caller only.
        synchronized (this) {
            if (built)
                return;
            BranchNode newRoot;
            if (pendingItems.isEmpty()) {
                newRoot = new BranchNode();
                newRoot.children = new ArrayList<>();
                newRoot.cachedBounds = null;
            } else {
                // Starting at -1 makes the first packed level 0.
                newRoot = buildLevel(-1, pendingItems);
            }
            root = newRoot;
            // Later inserts fail the built check instead of landing in a list that is never read.
            pendingItems = null;
            built = true;
        }
    }

    /**
     * Recursively builds a level of the R-tree.
     *
     * @param level The current level in the R-tree (-1 for the first call).
     * @param nodes The nodes to be stored under the current level of the R-tree.
     */
    public final BranchNode buildLevel(int level, ArrayList nodes) {

        // At least one node is needed, otherwise sliceCount would be 0 and nodesPerSlice would
        // divide by zero.
        Assert.isTrue(!nodes.isEmpty(), null);

        int newLevel = level + 1;

        Assert.isTrue(!nodes.isEmpty(), null);

        // Number of nodes in the current level.
        int nodeCount = (int) Math.ceil(nodes.size() / (double) XNODE_CAPACITY);

        // A sorted copy leaves the caller's list in its own order.
        ArrayList currentLevelNodes = new ArrayList<>(nodes);

        // Sort all the nodes in this level along the x-axis.
        Collections.sort(currentLevelNodes, xComparator);

        // Split the sorted nodes into vertical slices.
        int sliceCount = (int) Math.ceil(Math.sqrt(nodeCount));
        // Example: 25 nodes give nodeCount 3, sliceCount ceil(sqrt 3) = 2 and nodesPerSlice 13, so
        // slices of 13 and 12 and parents of 10, 3, 10 and 2 children.
        int nodesPerSlice = (int) Math.ceil(currentLevelNodes.size() / (double) sliceCount);
        List[] verticalSlices = new List[sliceCount];
        Iterator nodeIterator = currentLevelNodes.iterator();

        for (int i = 0; i < sliceCount; i++) {
            verticalSlices[i] = new ArrayList<>();
            int nodesAddedToSlice = 0;
            while (nodeIterator.hasNext() && nodesAddedToSlice < nodesPerSlice) {
                SpatialNode node = (SpatialNode) nodeIterator.next();
                verticalSlices[i].add(node);
                nodesAddedToSlice++;
            }
        }

        Assert.isTrue(sliceCount > 0, null);

        ArrayList<BranchNode> bn = new ArrayList<>();

        for (final List slice : verticalSlices) {

            // Every slice must have received nodes; only the last slice may be short.
            Assert.isTrue(!slice.isEmpty(), null);

            // Starting with one empty parent means the loop always finds a last parent to fill.
            ArrayList<BranchNode> x = new ArrayList<>();

            BranchNode curParentNode = new BranchNode();
            curParentNode.children = new ArrayList<>();
            curParentNode.cachedBounds = null;
            x.add(curParentNode);

            ArrayList<SpatialNode> ys = new ArrayList<SpatialNode>(slice);

            // Sort the nodes in the vertical slice along the y-axis.
            Collections.sort(ys, yComparator);

            // Add each node to the parent node, moving onto a new parent node when
            // the current parent node is full.
            for (final SpatialNode node : ys) {
                BranchNode bnc = (BranchNode) AppUtils.getFromEnd(1, x);
                // A full parent starts a new one, so no parent holds more than XNODE_CAPACITY
                // children.
                if (bnc.children.size() == XNODE_CAPACITY) {

                    curParentNode = new BranchNode();
                    curParentNode.children = new ArrayList<>();
                    curParentNode.cachedBounds = null;

                    x.add(curParentNode);
                }

                BranchNode c = (BranchNode) AppUtils.getFromEnd(1, x);

                // A parent whose bounds were already cached would keep a stale union after this
                // add.
                Assert.isTrue(c.cachedBounds == null, null);

                c.children.add(node);
            }

            // Parents from all slices become the input nodes of the next level.
            bn.addAll(x);
        }

        // One parent becomes the root, so even a single leaf sits under a branch root; otherwise
        // the parents are packed again, about ten times fewer per level.
        if (bn.size() == 1)
            return bn.get(0);

        return buildLevel(newLevel, bn);
    }
}
