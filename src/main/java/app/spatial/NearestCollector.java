package app.spatial;

import app.spatial.SegmentRepository;
import org.locationtech.jts.geom.Coordinate;
import websource.InsetUnit;

/**
 * Keeps the closest node within maxDistance of target. As a visitor, target must hold a Coordinate
 * and bestNode a SegmentRepository or null.
 */
public final class NearestCollector implements NodeVisitor  {
    public double maxDistance;
    public double bestDistance;
    public Object bestNode;
    public Object target;

    @Override
    public void accept(SegmentRepository node) {
        var targetPos = (Coordinate) target;
        var nodePos = (Coordinate) node.point;
        var dist = targetPos.distance(nodePos);
        // The query box is a square, so its corners lie farther than maxDistance; the distance
        // check drops nodes that sit in those corners.
        if (dist <= maxDistance) {
            var best = (SegmentRepository) bestNode;
            // On equal distance, the new node replaces the best when compareWith returns below 1,
            // so equal points go to the node visited last.
            if (best == null ||
                    (dist < bestDistance) ||
                    (dist == bestDistance && nodePos.compareTo((Coordinate) best.point) < 1)
            ) {
                bestNode = node;
                bestDistance = dist;
            }
        }
    }

    /**
     * Resolves an x, y position inside an area of the given size. The x value is
     * maxDistance in the unit held by bestNode, the y value is bestDistance in the
     * unit held by target; y is measured from the bottom edge.
     *
     * @param collector holder of the values and their units
     * @param width     width of the area
     * @param height    height of the area
     * @return the x and y position
     */
    public static double[] computeOffsets(NearestCollector collector, double width, double height) {
        double[] xy = new double[2];

        if (xy.length != 2) {
            xy = new double[2];
        }

        // Here bestNode and target hold InsetUnit values, not nodes or points. Any other unit
        // leaves that coordinate at 0.
        var unitX = (InsetUnit) collector.bestNode;
        if (unitX == InsetUnit.FRACTION) {
            xy[0] = width * collector.maxDistance;
        } else if (unitX == InsetUnit.PIXELS) {
            xy[0] = collector.maxDistance;
        } else if (unitX == InsetUnit.INSET_PIXELS) {
            // INSET_PIXELS counts from the right edge: width 400 and maxDistance 30 give x = 370.
            xy[0] = width - collector.maxDistance;
        }

        var unitY = (InsetUnit) collector.target;
        if (unitY == InsetUnit.FRACTION) {
            // FRACTION 0.25 with height 400 gives y = 300, measured up from the bottom.
            xy[1] = (1.0 - collector.bestDistance) * height;
        } else if (unitY == InsetUnit.PIXELS) {
            xy[1] = height - collector.bestDistance;
        } else if (unitY == InsetUnit.INSET_PIXELS) {
            xy[1] = collector.bestDistance;
        }

        return xy;
    }
}
