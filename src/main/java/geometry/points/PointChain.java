package geometry.points;

import java.io.Serializable;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Coordinates;
import org.locationtech.jts.geom.CoordinateXY;
import org.locationtech.jts.geom.CoordinateXYM;
import org.locationtech.jts.geom.CoordinateXYZM;

/**
 * Stores a sequence of points that share one dimension and weight flag.
 * Use {@link PointChainFactory} for correct creation of this class.
 */
public final class PointChain implements Serializable, Cloneable {

    /** Dimension of the stored points. */
    public int dimension;
    /** Weight flag of the stored points (0 or 1). */
    public int weightFlag;
    /** Point array. */
    public Coordinate[] points;

    public PointChain(Coordinate[] geopointsInput) {
        this(geopointsInput, dimensionOf(geopointsInput), weightFlagOf(geopointsInput));
    }

    /**
     * Null or empty input gives 3. Otherwise the largest per-point value is used, so a chain
     * mixing CoordinateXY and CoordinateXYZM points gets 4.
     */
    private static int dimensionOf(Coordinate[] geopointsInput) {
        if (geopointsInput == null || geopointsInput.length == 0) {
            return 3;
        }
        int result = 0;
        for (Coordinate point : geopointsInput) {
            int pointDimension;
            if (point instanceof CoordinateXY) {
                pointDimension = 2;
            } else if (point instanceof CoordinateXYM) {
                pointDimension = 3;
            } else if (point instanceof CoordinateXYZM) {
                pointDimension = 4;
            } else {
                pointDimension = 3;
            }
            result = Math.max(result, pointDimension);
        }
        return result;
    }

    /**
     * The result is 1 as soon as any point is CoordinateXYM or CoordinateXYZM. Null or empty input gives 0.
     */
    private static int weightFlagOf(Coordinate[] geopointsInput) {
        if (geopointsInput == null || geopointsInput.length == 0) {
            return 0;
        }
        int result = 0;
        for (Coordinate point : geopointsInput) {
            boolean hasWeight = !(point instanceof CoordinateXY)
                    && (point instanceof CoordinateXYM || point instanceof CoordinateXYZM);
            result = Math.max(result, hasWeight ? 1 : 0);
        }
        return result;
    }

    /**
     * Leaves points null and both ints 0. Callers must set points before using any method that
     * reads them.
     */
    public PointChain() {
        // Empty constructor used only when explicit dimension and weight flag are needed.
    }

    /**
     * A non-null array is stored as given, not copied, so later changes to it show through. Null
     * becomes an empty array.
     */
    public PointChain(Coordinate[] geopointsInput, int dimensionInput, int weightFlagInput) {
        dimension = dimensionInput;
        weightFlag = weightFlagInput;
        if (geopointsInput == null) {
            points = new Coordinate[0];
        } else {
            points = geopointsInput;
        }
    }

    /**
     * Copy point chain to another array.
     *
     * @return copy of given point chain
     */
    public PointChain copy() {
        // The new array is filled with points made by newPoint, so their type follows this chain's
        // dimension and weightFlag rather than the source points.
        Coordinate[] chainCopy = new Coordinate[points.length];
        for (int i = 0; i < points.length; i++) {
            Coordinate point = newPoint();
            point.setCoordinate(points[i]);
            chainCopy[i] = point;
        }
        return new PointChain(chainCopy, dimension, weightFlag);
    }

    /**
     * Create new point geopoint for this chain.
     *
     * @return new geopoint object
     */
    public Coordinate newPoint() {
        return Coordinates.create(dimension, weightFlag);
    }

    @Override
    public Object clone() {
        // Delegates to copy instead of super.clone, so no CloneNotSupportedException can arise.
        return copy();
    }


    /**
     * Copy the point on given index into the given object.
     *
     * @param index        index of point
     * @param returnObject point object to be used as return
     */
    public void copyPointTo(int index, Coordinate returnObject) {
        returnObject.setCoordinate(points[index]);
    }

    /**
     * Get method for coordinate of point.
     *
     * @param index index of point
     * @param coord coordinate
     * @return coordinate of point
     */
    public double getCoordinate(int index, int coord) {
        // Coordinates 0 and 1 are read from fields directly; higher ones go through getOrdinate. An
        // out-of-range index throws ArrayIndexOutOfBoundsException.
        switch (coord) {
            case 0:
                return points[index].x;
            case 1:
                return points[index].y;
        }
        return points[index].getOrdinate(coord);
    }

    /**
     * Get X coordinate for given point.
     *
     * @param index index of point
     * @return X coordinate of point
     */
    public double getX(int index) {
        return points[index].x;
    }

    /**
     * Get Y coordinate for given point.
     *
     * @param index index of point
     * @return Y coordinate
     */
    public double getY(int index) {
        return points[index].y;
    }

    /**
     * Set coordinate of point.
     *
     * @param index index of point
     * @param coord coordinate
     * @param val   coordinate value
     */
    public void setCoordinate(int index, int coord, double val) {
        switch (coord) {
            case 0:
                points[index].x = val;
                break;
            case 1:
                points[index].y = val;
                break;
            default:
                points[index].setOrdinate(coord, val);
        }
    }

    @Override
    public String toString() {
        if (points.length > 0) {
            // 17 chars per point is only an initial capacity guess; the builder grows as needed.
            StringBuilder sb = new StringBuilder(points.length * 17);
            sb.append('(');
            sb.append(points[0]);
            for (int i = 1; i < points.length; i++) {
                sb.append(", ");
                sb.append(points[i]);
            }
            sb.append(')');
            return sb.toString();
        }
        // An empty chain prints as "()".
        return "()";
    }

}
