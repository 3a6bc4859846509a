/*
 * Deferred call that asks the shared, lazily created CoordinateOperationFactory for the operation
 * between a ProjTransformer's two CRSs, in either direction.
 */
package app.locus.ui;

import kotlin.jvm.functions.Function0;
import org.opengis.referencing.operation.CoordinateOperationFactory;

public final class OperationFactoryCall implements Function0 {
    public final int direction;
    public final ProjTransformer transformer;

    public OperationFactoryCall(ProjTransformer transformer, int direction) {
        this.direction = direction;
        this.transformer = transformer;
    }

    @Override
    public final Object invoke() {
        ProjTransformer proj = this.transformer;
        try {
            // Direction 0 maps source to target. Any other value builds the reverse, from target
            // to source.
            switch (this.direction) {
                case 0:
                    return ((CoordinateOperationFactory) ProjTransformer.lazyOperationFactory.getValue()).createOperation(proj.sourceCrs, proj.targetCrs);
                default:
                    return ((CoordinateOperationFactory) ProjTransformer.lazyOperationFactory.getValue()).createOperation(proj.targetCrs, proj.sourceCrs);
            }
        } catch (Exception e) {
            // createOperation declares checked exceptions; they are passed on unchanged
            throw OperationFactoryCall.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Erasure turns the cast to T into a no-op. Inferring T as RuntimeException at the call site
     * lets a checked exception escape without a throws clause, and the method never returns
     * normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
