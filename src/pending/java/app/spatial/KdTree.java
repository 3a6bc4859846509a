/*
 * Stores points in a tree whose levels alternate between splitting on x and on y. insert descends
 * that tree and first looks for an existing node within tolerance through traverseInRange.
 * traverseInRange walks the tree iteratively with an explicit stack of StackEntry and hands each
 * node inside an envelope to a NodeVisitor such as NearestCollector. blendPaths reuses a KdTree
 * only as a holder, putting a CommonOffsetRemover in root and the snap tolerance in tolerance. It
 * then snaps the two paths to each other and overlays them.
 */
package app.spatial;

import org.locationtech.jts.precision.CommonBits;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.TreeSet;

import app.spatial.SegmentRepository;
import app.coroutines7.PointCollector;
import app.geom.HitPoint;
import app.ui.pages.PageHolder;

import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import geometry.GeoPoint;
import measure.GeometryMeasures;
import offsets.CommonOffsetRemover;
import overlay.OverlayOperations;
import snapping.PointSnapper;

/**
 * A 2-d tree of points. Each node also carries a HitPoint; a point inserted
 * within the tolerance of an existing node is merged into that node.
 */
public final class KdTree {
    /**
     * Holds a SegmentRepository node for insert and traverseInRange. In blendPaths it holds the
     * CommonOffsetRemover instead, and that tree never gets an insert.
     */
    public Object root;
    /**
     * The no-argument constructor leaves this at 0.0. With 0, insert skips the range search, yet
     * the descent still returns a node at an identical position, because a distance of 0 is at
     * most 0.
     */
    public double tolerance;

    public KdTree() {
    }

    public KdTree(double tolerance) {
        root = null;
        this.tolerance = tolerance;
    }

    /**
     * Inserts a point into the tree
     *
     * @param p       the Inserted point
     * @param hitPoint an object at the Inserted point
     * @return the Node containing the point
     */
    public SegmentRepository insert(GeoPoint p, HitPoint hitPoint) {
        double toleranceLocal = (tolerance);
        if (root == null) {
            root = new SegmentRepository(p, hitPoint);
            return (SegmentRepository) root;
        }

        // The search box is the point widened by the tolerance on each side. For example, p=(5,5)
        // with tolerance 1 searches [4,6]×[4,6], and NearestCollector keeps the closest node
        // within distance 1. On equal distances it keeps the node whose coordinate compares lower
        // or equal.
        if (toleranceLocal > 0) {
            var collector = new NearestCollector();
            collector.bestNode = null;
            collector.bestDistance = 0;
            collector.target =  p;
            collector.maxDistance = toleranceLocal;
            final var queryEnv = new Envelope();
            queryEnv.init(p.x, p.x, p.y, p.y);
            queryEnv.expandBy(toleranceLocal, toleranceLocal);

            traverseInRange(queryEnv, collector);

            var best = (SegmentRepository) collector.bestNode;
            // When a match is found, the existing node is returned unchanged and the given
            // hitPoint is not stored.
            if (best != null) {
                return best;
            }
        }

        var currentNode = (SegmentRepository) root;
        SegmentRepository leaf = currentNode;
        // The root splits on x and each level below flips the axis. traverseInRange assumes the
        // same order.
        var isXAxisChecked = true;
        var goLeft = true;
        while (currentNode != null) {
            var nodePos = (GeoPoint) currentNode.point;

            if (p.distance(nodePos) <= toleranceLocal) {
                return currentNode;
            }

            final double currentPosAxisProjection;
            if (isXAxisChecked) {
                currentPosAxisProjection = nodePos.x;
            } else {
                currentPosAxisProjection = nodePos.y;
            }

            // Only a strictly smaller coordinate goes left. A point equal to the split value goes
            // right, which is why traverseInRange searches the right side when the node's
            // coordinate is less than or equal to the maximum.
            goLeft = (isXAxisChecked) ? p.x < currentPosAxisProjection :
                    p.y < currentPosAxisProjection;
            leaf = currentNode;
            currentNode = (goLeft) ? (SegmentRepository) leaf.left : (SegmentRepository) leaf.right;
            isXAxisChecked = !isXAxisChecked;
        }

        var newLeaf = new SegmentRepository(p, hitPoint);

        // leaf is the last node visited, and goLeft still holds the direction chosen at it. That
        // empty side is exactly where the new node belongs.
        if (goLeft) {
            leaf.left = newLeaf;
        } else {
            leaf.right = newLeaf;
        }
        return newLeaf;
    }

    /**
     * An in-order walk that never recurses. Nodes are visited in split order, and subtrees that
     * cannot meet queryEnv are skipped. An empty tree returns at once.
     */
    public void traverseInRange(Envelope queryEnv, NodeVisitor visitor) {
        boolean rootNode = true;
        Deque<StackEntry> stack = new ArrayDeque<>();
        var currentNode = (SegmentRepository) root;

        while (!stack.isEmpty() || currentNode != null) {
            if (currentNode != null) {
                var entry = new StackEntry();
                entry.node = currentNode;
                // This flag is true on x-splitting levels, starting true at the root. It is saved
                // with each entry because it is only flipped when a child exists, and popping
                // restores the right axis.
                entry.vertical = rootNode;
                stack.push(entry);

                double min_x_or_y = (rootNode) ? queryEnv.getMinX() : queryEnv.getMinY();
                var currentNodePos = (GeoPoint) currentNode.point;
                double node_x_or_y = (rootNode) ? currentNodePos.x : currentNodePos.y;

                // The left side holds only smaller coordinates, so it can only hold matches when
                // the box's minimum lies below the node. For example, a node with x=3 and minX=4
                // skips its left side, and control falls through to pop that same node.
                boolean searchLeftSubtree = (min_x_or_y < node_x_or_y);
                if (searchLeftSubtree) {
                    currentNode = (SegmentRepository) currentNode.left;
                    if (currentNode != null) {
                        rootNode = !rootNode;
                    }
                    continue;
                }
            } else {
                var entry = stack.pop();
                currentNode = entry.node;
                var currentNodePos = (GeoPoint) currentNode.point;
                rootNode = entry.vertical;

                //process a node on the stack
                if (queryEnv.contains(currentNodePos)) {
                    visitor.accept(currentNode);
                }

                double max_x_or_y = (rootNode) ? queryEnv.getMaxX() : queryEnv.getMaxY();
                double node_x_or_y = (rootNode) ? currentNodePos.x : currentNodePos.y;

                // The right side holds coordinates greater than or equal to the node's, so it is
                // skipped only when the node already lies past the box's maximum.
                boolean searchRightSubtree = (node_x_or_y <= max_x_or_y);
                if (searchRightSubtree) {
                    currentNode = (SegmentRepository) currentNode.right;
                    if (currentNode != null) {
                        rootNode = !rootNode;
                    }
                    continue;
                }
            }
            // Forces the next loop pass to pop from the stack, either after a skipped subtree or
            // after a node whose right side is out of range.
            currentNode = null;
        }
    }

    /**
     * Overlays two geometries: copies of both are shifted by their shared offset,
     * each one is snapped to the other's distinct points and the shift is added
     * back to the result.
     */
    public static Geometry blendPaths(Geometry path1, Geometry path2,
                                              int blendingCoefficient) {
        var tree = new KdTree();
        var prepared = new Geometry[2];
        var trips = new Geometry[]{ path1, path2 };
        // The smaller of the two paths' snap tolerances is used for both snapping passes.
        tree.tolerance = Math.min(GeometryMeasures.snapTolerance(path1), GeometryMeasures.snapTolerance(path2));

        // collect the offset shared by both paths
        var remover = new CommonOffsetRemover();
        var cPoints = new PageHolder(7);
        var xBits = new CommonBits();
        cPoints.setPrimary(xBits);
        var yBits = new CommonBits();
        cPoints.setSecondary(yBits);
        remover.filter = cPoints;
        tree.root = remover;
        // The same filter is applied to both paths in turn, so the bits kept are common to every
        // coordinate of both. CommonBits keeps the leading bits shared by every value added; for
        // example, x values 1000.25 and 1000.75 give 1000.0.
        trips[0].apply(cPoints);
        remover.commonPoint = new GeoPoint(
                xBits.getCommon(),
                yBits.getCommon()
        );
        var q = (CommonOffsetRemover) tree.root;
        var filter = (PageHolder) q.filter;
        trips[1].apply(filter);
        // Overwrites the value set after the first path with one taken from the bits accumulated
        // over both paths.
        q.commonPoint = new GeoPoint(
                ((CommonBits) filter.getPrimary()).getCommon(),
                ((CommonBits) filter.getSecondary()).getCommon()
        );

        // shift copies of both paths
        ((CommonOffsetRemover) tree.root).removeOffset(prepared[0] = trips[0].copy());
        ((CommonOffsetRemover) tree.root).removeOffset(prepared[1] = trips[1].copy());
        var first = prepared[0];
        var second = prepared[1];
        double minimumTolerance = tree.tolerance;

        // snap the first path to the sorted, distinct points of the second one
        TreeSet<GeoPoint> set = new TreeSet<>();
        GeoPoint[] tempGeometry = second.getCoordinates();
        for (int i = 0; i < tempGeometry.length; i++) {
            set.add(tempGeometry[i]);
        }
        GeoPoint[] snapPoints = set.toArray(new GeoPoint[0]);
        var snapper = new PointSnapper(2);
        snapper.tolerance = minimumTolerance;
        snapper.snapPoints = snapPoints;
        var snappedFirst = snapper.snap(first);

        // snap the second path to the sorted, distinct points of the snapped first one
        TreeSet<GeoPoint> set2 = new TreeSet<>();
        // The second path snaps to the first path after it has been snapped, not before, so both
        // passes agree on the coordinates they share.
        tempGeometry = snappedFirst.getCoordinates();
        for (int i = 0; i < tempGeometry.length; i++) {
            set2.add(tempGeometry[i]);
        }
        GeoPoint[] snapPoints2 = set2.toArray(new GeoPoint[0]);
        var vPoints2 = new Geometry[2];
        vPoints2[0] = snappedFirst;
        var snapper2 = new PointSnapper(2);
        snapper2.tolerance = minimumTolerance;
        snapper2.snapPoints = snapPoints2;
        vPoints2[1] = snapper2.snap(second);

        // The blending coefficient passes straight through to the overlay.
        var bPath = OverlayOperations.overlay(
                vPoints2[0],
                vPoints2[1],
                blendingCoefficient
        );

        // add the shared offset back
        q = (CommonOffsetRemover) tree.root;
        // Each coordinate of the result is shifted back by the common point. coordinatesChanged
        // then follows the in-place edit.
        bPath.editCoordinates(new PointCollector((GeoPoint) q.commonPoint));
        bPath.coordinatesChanged();
        return bPath;
    }
}
