/*
 * Continuation for a suspended PointDetailViewModel.syncOnlineState call. On resume it keeps the
 * value in result, sets the sign bit of label without touching its lower bits, and calls
 * syncOnlineState again with null and itself.
 */
package app.ui.actions;

public final class SContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final PointDetailViewModel this$0;
    public int label;

    public SContinuation(PointDetailViewModel pointDetailViewModel, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = pointDetailViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncOnlineState(null, this);
    }
}
