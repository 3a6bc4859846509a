package spatialindex;

import java.util.Comparator;

import org.locationtech.jts.geom.Envelope;

/**
 * Orders R-tree nodes (SpatialNode, bounds an Envelope) by the centre of their bounds along one
 * axis, as the STR packing in STRTree.buildLevel needs: axis 2 compares the x centres (for the
 * vertical slices), axis 3 the y centres (inside a slice).
 */
public final class NodeCentreComparator implements Comparator<Object> {

    public final int axis;

    public NodeCentreComparator(int axis) {
        this.axis = axis;
    }

    @Override
    public int compare(Object first, Object second) {
        double a = centre((SpatialNode) first);
        double b = centre((SpatialNode) second);
        if (a > b) {
            return 1;
        }
        return a < b ? -1 : 0;
    }

    private double centre(SpatialNode node) {
        Envelope bounds = (Envelope) node.getBounds();
        if (axis == 3) {
            return (bounds.getMinY() + bounds.getMaxY()) / 2.0;
        }
        return (bounds.getMinX() + bounds.getMaxX()) / 2.0;
    }
}
