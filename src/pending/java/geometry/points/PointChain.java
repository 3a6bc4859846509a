package geometry.points;

import java.io.Serializable;

import yp0.a_2;
import yp0.b_2;
import yp0.f_2;
import yp0.g_2;
import yp0.h_2;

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
    public a_2[] points;

    public PointChain(a_2[] geopointsInput) {
        this(geopointsInput, dimensionOf(geopointsInput), weightFlagOf(geopointsInput));
    }

    /**
     * Null or empty input gives 3. Otherwise the largest per-point value is used, so a chain
     * mixing f_2 and h_2 points gets 4.
     */
    private static int dimensionOf(a_2[] geopointsInput) {
        if (geopointsInput == null || geopointsInput.length == 0) {
            return 3;
        }
        int result = 0;
        for (a_2 point : geopointsInput) {
            int pointDimension;
            if (point instanceof f_2) {
                pointDimension = 2;
            } else if (point instanceof g_2) {
                pointDimension = 3;
            } else if (point instanceof h_2) {
                pointDimension = 4;
            } else {
                pointDimension = 3;
            }
            result = Math.max(result, pointDimension);
        }
        return result;
    }

    /**
     * The result is 1 as soon as any point is g_2 or h_2. Null or empty input gives 0.
     */
    private static int weightFlagOf(a_2[] geopointsInput) {
        if (geopointsInput == null || geopointsInput.length == 0) {
            return 0;
        }
        int result = 0;
        for (a_2 point : geopointsInput) {
            boolean hasWeight = !(point instanceof f_2)
                    && (point instanceof g_2 || point instanceof h_2);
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
    public PointChain(a_2[] geopointsInput, int dimensionInput, int weightFlagInput) {
        dimension = dimensionInput;
        weightFlag = weightFlagInput;
        if (geopointsInput == null) {
            points = new a_2[0];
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
        a_2[] chainCopy = new a_2[points.length];
        for (int i = 0; i < points.length; i++) {
            a_2 point = newPoint();
            point.l(points[i]);
            chainCopy[i] = point;
        }
        return new PointChain(chainCopy, dimension, weightFlag);
    }

    /**
     * Create new point geopoint for this chain.
     *
     * @return new geopoint object
     */
    public a_2 newPoint() {
        return b_2.b(dimension, weightFlag);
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
    public void copyPointTo(int index, a_2 returnObject) {
        returnObject.l(points[index]);
    }

    /**
     * Get method for coordinate of point.
     *
     * @param index index of point
     * @param coord coordinate
     * @return coordinate of point
     */
    public double getCoordinate(int index, int coord) {
        // Coordinates 0 and 1 are read from fields directly; higher ones go through g. An
        // out-of-range index throws ArrayIndexOutOfBoundsException.
        switch (coord) {
            case 0:
                return points[index].a;
            case 1:
                return points[index].b;
        }
        return points[index].g(coord);
    }

    /**
     * Get X coordinate for given point.
     *
     * @param index index of point
     * @return X coordinate of point
     */
    public double getX(int index) {
        return points[index].a;
    }

    /**
     * Get Y coordinate for given point.
     *
     * @param index index of point
     * @return Y coordinate
     */
    public double getY(int index) {
        return points[index].b;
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
                points[index].a = val;
                break;
            case 1:
                points[index].b = val;
                break;
            default:
                points[index].m(coord, val);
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
