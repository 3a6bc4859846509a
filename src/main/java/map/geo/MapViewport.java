/*
 * Applies an affine mapping between two planar coordinate systems whose coefficients are public
 * fields filled by the caller. transformPoints uses the Inv-suffixed coefficients and
 * inverseTransformPoints the plain ones, so the two undo each other only if both sets are filled
 * to match. getCornerPoint sends the corners and center of the xMax by yMax source rectangle
 * through transformPoints.
 */
package map.geo;

import app.notify2.SqliteHelper;
import app.schedule.Preconditions;

import util.ThrowHelpers;

public final class MapViewport {

    /**
     * Coefficients read only by inverseTransformPoints.
     */
    public double x0, y0, laXS, laXC, laYS, laYC;
    /**
     * Coefficients read only by transformPoints.
     */
    public double x0Inv, y0Inv, laXSInv, laXCInv, laYSInv, laYCInv;
    public double xMax, yMax;

    /**
     * The same two-element array serves as source and destination, so the result overwrites the
     * input; this works because each pair is read before it is written.
     */
    public final double[] transformPoint(double x, double y) {
        double[] point = new double[]{x, y};
        return transformPoints(point, point);
    }

    /**
     * Points are stored as consecutive x, y pairs; a destination array is created when none is given.
     */
    public final double[] transformPoints(double[] srcPoints, double[] dstPoints) {
        if (dstPoints == null) {
            dstPoints = new double[srcPoints.length];
        }

        // A null destination was already replaced above, so this check fails only for an empty,
        // odd-length or mismatched caller array; the null return follows the precondition call.
        if (srcPoints.length == 0 || srcPoints.length % 2 != 0
                || srcPoints.length != dstPoints.length) {
            Preconditions.failIllegalArgumentTriple("Incorrect parameters ",
                    srcPoints, " or ", dstPoints);
            return null;
        }

        int np = srcPoints.length / 2;
        double sx, sy, dx, dy;
        for (int i = 0; i < np; i++) {
            sx = srcPoints[2 * i];
            sy = srcPoints[2 * i + 1];
            // The output x is seeded by y0Inv: with y0Inv = 10, laYCInv = 2, laXSInv = 1 and
            // source (3, 4), dx = 10 + 2*4 + 1*3 = 21.
            dx = y0Inv + laYCInv * sy + laXSInv * sx;
            dy = x0Inv + laXCInv * sx - laYSInv * sy;
            dstPoints[2 * i] = dx;
            dstPoints[2 * i + 1] = dy;
        }
        return dstPoints;
    }

    public final double[] inverseTransformPoints(double[] srcPoints, double[] dstPoints) {
        if (dstPoints == null) {
            dstPoints = new double[srcPoints.length];
        }
        if (srcPoints.length == 0 || srcPoints.length % 2 != 0 || srcPoints.length != dstPoints.length) {
            Preconditions.failIllegalArgumentTriple("Incorrect parameters ", srcPoints, " or ", dstPoints);
            return null;
        }
        int np = srcPoints.length / 2;
        double sx, sy, dx, dy;
        for (int i = 0; i < np; i++) {
            sx = srcPoints[2 * i];
            sy = srcPoints[2 * i + 1];
            // Same pattern with the plain coefficients, except that here x0 seeds the output x,
            // whereas in the forward direction x0Inv seeds the output y.
            dx = x0 + laXC * sy - laYS * sx;
            dy = y0 + laYC * sx + laXS * sy;
            dstPoints[2 * i] = dx;
            dstPoints[2 * i + 1] = dy;
        }
        return dstPoints;
    }

    /**
     * Corners 1 to 4 are (0,0), (w,0), (0,h) and (w,h) in source units, and 5 is the center. Any
     * other number goes to ThrowHelpers.illegalArgument and returns null.
     */
    public final double[] getCornerPoint(int cornerNb) {
        double h = yMax;
        double w = xMax;

        switch (cornerNb) {
            case 1:
                return transformPoint(0d, 0d);
            case 2:
                return transformPoint(w, 0d);
            case 3:
                return transformPoint(0d, h);
            case 4:
                return transformPoint(w, h);
            case 5:
                // center
                return transformPoint(w / 2, h / 2);
            default:
                ThrowHelpers.illegalArgument(SqliteHelper.concatWithInt("Invalid number parameter: ", cornerNb));
                return null;
        }
    }

    @Override
    public final String toString() {
        return "MapViewport [X0: " + x0 + ", Y0: " + y0 +
                ", laXS: " + laXS + ", laXC: " + laXC +
                ", laYS: " + laYS + ", laYC: " + laYC +
                ", X0inv: " + x0Inv + ", Y0inv: " + y0Inv +
                ", laXSinv: " + laXSInv + ", laXCinv: " + laXCInv +
                ", laYSinv: " + laYSInv + ", laYCinv: " + laYCInv +
                ", xMax: " + xMax + ", yMax: " + yMax + "]";
    }
}
