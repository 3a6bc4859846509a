/*
 * Suspension frame for ProductRepository.getProducts2 holding the resumed result, a label and a
 * BackupSuccess slot named collector; on resume it sets label's top bit and calls getProducts2
 * again with itself.
 */
package app.flow4;

import app.resource.BackupSuccess;

public final class FlowCollectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public BackupSuccess collector;
    public Object result;
    public int label;
    public final ProductRepository owner;

    public FlowCollectContinuation(final ProductRepository productRepository, final kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = productRepository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getProducts2(this);
    }
}
