// Stand-in for the PROJ library's Java binding (not served by any registry), handing on to proj4j.
package org.osgeo.proj;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import org.locationtech.proj4j.BasicCoordinateTransform;
import org.locationtech.proj4j.ProjCoordinate;
import org.opengis.geometry.DirectPosition;
import org.opengis.metadata.extent.Extent;
import org.opengis.metadata.quality.PositionalAccuracy;
import org.opengis.referencing.ReferenceIdentifier;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.CoordinateOperation;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.Matrix;
import org.opengis.referencing.operation.TransformException;
import org.opengis.util.GenericName;
import org.opengis.util.InternationalString;

/**
 * The operation from one system to another, with its math transform. Coordinates go in the order
 * proj4 uses: longitude, latitude (degrees) for geographic systems, easting, northing for projected
 * ones, x, y, z for geocentric ones.
 */
final class ProjOperation implements CoordinateOperation {

    private final ProjCRS source;
    private final ProjCRS target;
    private final ReferenceIdentifier name;
    private final Transform mathTransform;

    ProjOperation(ProjCRS source, ProjCRS target, BasicCoordinateTransform transform) {
        this.source = source;
        this.target = target;
        this.name = new ProjIdentifier(null, source.getName().getCode() + " to " + target.getName().getCode());
        this.mathTransform = new Transform(transform, source, target);
    }

    @Override
    public CoordinateReferenceSystem getSourceCRS() {
        return source;
    }

    @Override
    public CoordinateReferenceSystem getTargetCRS() {
        return target;
    }

    @Override
    public MathTransform getMathTransform() {
        return mathTransform;
    }

    @Override
    public String getOperationVersion() {
        return null;
    }

    @Override
    public Collection<PositionalAccuracy> getCoordinateOperationAccuracy() {
        return Collections.emptyList();
    }

    @Override
    public Extent getDomainOfValidity() {
        return null;
    }

    @Override
    public InternationalString getScope() {
        return null;
    }

    @Override
    public ReferenceIdentifier getName() {
        return name;
    }

    @Override
    public Collection<GenericName> getAlias() {
        return Collections.emptyList();
    }

    @Override
    public Set<ReferenceIdentifier> getIdentifiers() {
        return Collections.emptySet();
    }

    @Override
    public InternationalString getRemarks() {
        return null;
    }

    @Override
    public String toWKT() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return source + " -> " + target;
    }

    /**
     * proj4j's transform over arrays of points. A point proj4j can't transform gets NaN ordinates;
     * after the whole array is done, a TransformException tells how many points failed.
     */
    static final class Transform implements MathTransform {
        private final BasicCoordinateTransform transform;
        private final ProjCRS source;
        private final ProjCRS target;
        private final int sourceDimensions;
        private final int targetDimensions;

        Transform(BasicCoordinateTransform transform, ProjCRS source, ProjCRS target) {
            this.transform = transform;
            this.source = source;
            this.target = target;
            this.sourceDimensions = source.coordinateSystem().getDimension();
            this.targetDimensions = target.coordinateSystem().getDimension();
        }

        @Override
        public int getSourceDimensions() {
            return sourceDimensions;
        }

        @Override
        public int getTargetDimensions() {
            return targetDimensions;
        }

        @Override
        public void transform(double[] srcPts, int srcOff, double[] dstPts, int dstOff, int numPts) throws TransformException {
            if (numPts <= 0) {
                return;
            }
            // A copy of the input when both arrays are one, so no point is read after it is written.
            if (srcPts == dstPts) {
                srcPts = java.util.Arrays.copyOfRange(srcPts, srcOff, srcOff + numPts * sourceDimensions);
                srcOff = 0;
            }
            int failed = 0;
            RuntimeException firstFailure = null;
            ProjCoordinate in = new ProjCoordinate();
            ProjCoordinate out = new ProjCoordinate();
            // proj4j's transform keeps working values in the instance.
            synchronized (transform) {
                for (int i = 0; i < numPts; i++) {
                    int s = srcOff + i * sourceDimensions;
                    int d = dstOff + i * targetDimensions;
                    if (sourceDimensions >= 3) {
                        in.setValue(srcPts[s], srcPts[s + 1], srcPts[s + 2]);
                    } else {
                        in.setValue(srcPts[s], srcPts[s + 1]);
                    }
                    try {
                        transform.transform(in, out);
                        dstPts[d] = out.x;
                        dstPts[d + 1] = out.y;
                        if (targetDimensions >= 3) {
                            dstPts[d + 2] = Double.isNaN(out.z) ? 0.0 : out.z;
                        }
                    } catch (RuntimeException e) {
                        failed++;
                        if (firstFailure == null) {
                            firstFailure = e;
                        }
                        for (int k = 0; k < targetDimensions; k++) {
                            dstPts[d + k] = Double.NaN;
                        }
                    }
                }
            }
            if (failed > 0) {
                throw new TransformException(failed + " of " + numPts + " points not transformed " + source + " -> " + target, firstFailure);
            }
        }

        @Override
        public void transform(float[] srcPts, int srcOff, float[] dstPts, int dstOff, int numPts) throws TransformException {
            double[] out = new double[numPts * targetDimensions];
            try {
                transform(toDoubles(srcPts, srcOff, numPts * sourceDimensions), 0, out, 0, numPts);
            } finally {
                for (int i = 0; i < out.length; i++) {
                    dstPts[dstOff + i] = (float) out[i];
                }
            }
        }

        @Override
        public void transform(float[] srcPts, int srcOff, double[] dstPts, int dstOff, int numPts) throws TransformException {
            transform(toDoubles(srcPts, srcOff, numPts * sourceDimensions), 0, dstPts, dstOff, numPts);
        }

        @Override
        public void transform(double[] srcPts, int srcOff, float[] dstPts, int dstOff, int numPts) throws TransformException {
            double[] out = new double[numPts * targetDimensions];
            try {
                transform(srcPts, srcOff, out, 0, numPts);
            } finally {
                for (int i = 0; i < out.length; i++) {
                    dstPts[dstOff + i] = (float) out[i];
                }
            }
        }

        private static double[] toDoubles(float[] values, int offset, int length) {
            double[] result = new double[length];
            for (int i = 0; i < length; i++) {
                result[i] = values[offset + i];
            }
            return result;
        }

        /** Writes into ptDst (it must be given, with the target's dimension). */
        @Override
        public DirectPosition transform(DirectPosition ptSrc, DirectPosition ptDst) throws TransformException {
            if (ptDst == null) {
                throw new UnsupportedOperationException("a target position must be given");
            }
            double[] out = new double[targetDimensions];
            transform(ptSrc.getCoordinate(), 0, out, 0, 1);
            for (int i = 0; i < targetDimensions; i++) {
                ptDst.setOrdinate(i, out[i]);
            }
            return ptDst;
        }

        @Override
        public Matrix derivative(DirectPosition point) {
            throw new UnsupportedOperationException();
        }

        /** The transform of the operation the other way round. */
        @Override
        public MathTransform inverse() {
            return new Transform(new BasicCoordinateTransform(target.proj4j, source.proj4j), target, source);
        }

        @Override
        public boolean isIdentity() {
            return false;
        }

        @Override
        public String toWKT() {
            throw new UnsupportedOperationException();
        }
    }
}
