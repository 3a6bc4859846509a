// Stand-in for the PROJ library's Java binding (not served by any registry), handing on to proj4j.
package org.osgeo.proj;

import java.util.Map;
import org.locationtech.proj4j.BasicCoordinateTransform;
import org.opengis.metadata.citation.Citation;
import org.opengis.parameter.ParameterValueGroup;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.Conversion;
import org.opengis.referencing.operation.CoordinateOperation;
import org.opengis.referencing.operation.CoordinateOperationFactory;
import org.opengis.referencing.operation.OperationMethod;
import org.opengis.referencing.operation.OperationNotFoundException;
import org.opengis.util.FactoryException;

/**
 * Finds the operation between two systems of this binding: proj4j's transform over the datums of
 * the two proj4 definitions (datum shift by towgs84 parameters or grids where they give them).
 */
final class ProjOperationFactory implements CoordinateOperationFactory {

    private final GridAvailabilityUse gridAvailabilityUse;

    ProjOperationFactory(CoordinateOperationContext context) {
        this.gridAvailabilityUse = context != null ? context.getGridAvailabilityUse() : GridAvailabilityUse.USE_FOR_SORTING;
    }

    /**
     * @throws OperationNotFoundException when either system is not one of this binding, or proj4j
     *                                    can't relate the two
     */
    @Override
    public CoordinateOperation createOperation(CoordinateReferenceSystem sourceCRS, CoordinateReferenceSystem targetCRS)
            throws FactoryException {
        if (!(sourceCRS instanceof ProjCRS) || !(targetCRS instanceof ProjCRS)) {
            throw new OperationNotFoundException("not systems of this factory: " + sourceCRS + " -> " + targetCRS);
        }
        ProjCRS source = (ProjCRS) sourceCRS;
        ProjCRS target = (ProjCRS) targetCRS;
        // proj4j loads a definition's grids when the system is built, so a system whose required
        // grid is missing never gets here: with DISCARD_OPERATION_IF_MISSING_GRID as with the
        // other uses, an operation found here has its grids.
        BasicCoordinateTransform transform;
        try {
            transform = new BasicCoordinateTransform(source.proj4j, target.proj4j);
        } catch (RuntimeException e) {
            throw new OperationNotFoundException("no operation " + source + " -> " + target, e);
        }
        return new ProjOperation(source, target, transform);
    }

    @Override
    public CoordinateOperation createOperation(CoordinateReferenceSystem sourceCRS, CoordinateReferenceSystem targetCRS,
                                               OperationMethod method) throws FactoryException {
        return createOperation(sourceCRS, targetCRS);
    }

    @Override
    public CoordinateOperation createConcatenatedOperation(Map<String, ?> properties, CoordinateOperation... operations) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Conversion createDefiningConversion(Map<String, ?> properties, OperationMethod method, ParameterValueGroup parameters) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Citation getVendor() {
        throw new UnsupportedOperationException();
    }
}
