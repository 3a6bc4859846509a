/*
 * Continuation for PurchaseRepository.loadItems. When resumed, it stores the result, sets the sign
 * bit of label and re-enters loadItems with itself, so that loadItems can continue from its saved
 * state.
 */
package app.billing;

public final class ResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int label;
    public final PurchaseRepository owner;
    public Object result;

    public ResumeContinuation(PurchaseRepository purchaseRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = purchaseRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadItems(this);
    }
}
