package geometry.points;

import java.io.Serializable;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Coordinates;

public final class PointChainFactory implements Serializable {

    public static final PointChainFactory INSTANCE = new PointChainFactory();

    /**
     * Create new PointChain with uniform dimensions of given points.
     *
     * @param geopointsSize count of points
     * @param dimension     dimension of points, limited to the range 2 to 3
     * @return chain filled with new points
     */
    public static PointChain createUniform(int geopointsSize, int dimension) {
        // Out-of-range dimensions are clamped rather than rejected; e.g. 4 becomes 3 and 1 becomes
        // 2.
        if (dimension > 3) {
            dimension = 3;
        }
        if (dimension < 2) {
            dimension = 2;
        }
        PointChain c = new PointChain();
        c.dimension = 3;
        c.weightFlag = 0;

        c.points = new Coordinate[geopointsSize];
        // weightFlag stays 0, so every point is created without weight.
        c.dimension = dimension;

        for (int i = 0; i < geopointsSize; i++) {
            c.points[i] = (Coordinates.create(dimension, 0));
        }
        return c;
    }

    /**
     * Create new PointChain whose points carry the given dimension and weight flag.
     *
     * @param geopointsSize count of points
     * @param dimension     total dimension of points; without the weight it is limited to the range 2 to 3
     * @param weightFlag    flag for the weight, at most 1
     * @return chain filled with new points
     */
    public static PointChain createWithFlag(int geopointsSize, int dimension, int weightFlag) {
        // The unclamped weightFlag is subtracted before the clamp below. For example, dimension 5
        // with weightFlag 2 gives dimBasic 3, clamped weightFlag 1 and total dimension 4.
        // Dimension 4 with flag 1 gives 3 + 1 = 4.
        int dimBasic = dimension - weightFlag;
        if (weightFlag > 1) {
            weightFlag = 1;
        }
        if (dimBasic > 3) {
            dimBasic = 3;
        }
        if (dimBasic < 2) {
            dimBasic = 2;
        }
        PointChain c = new PointChain();
        c.dimension = 3;
        c.weightFlag = 0;

        c.points = new Coordinate[geopointsSize];
        c.dimension = dimBasic + weightFlag;
        c.weightFlag = weightFlag;

        for (int i = 0; i < geopointsSize; i++) {
            // newPoint reads dimension and weightFlag, so both must be set before this loop.
            c.points[i] = c.newPoint();
        }
        return c;
    }

}
