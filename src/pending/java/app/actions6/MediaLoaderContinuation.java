/*
 * Continuation for BaseUpdateViewModel.runUpdate: invokeSuspend stores the resumed value, marks
 * label, and calls the static runUpdate$suspendImpl with the owning view model and this
 * continuation.
 */
package app.actions6;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MediaLoaderContinuation extends ContinuationImpl {
    public BaseUpdateViewModel loader;
    public Object result;
    public final BaseUpdateViewModel this$0;
    public int label;
    public int pageIndex;
    public int count;

    public MediaLoaderContinuation(BaseUpdateViewModel baseUpdateViewModel, ContinuationImpl completion) {
        super(completion);
        this.this$0 = baseUpdateViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets only the sign bit; a label of 3 becomes -2147483645, and its low bits are
        // kept.
        this.label |= Integer.MIN_VALUE;
        return BaseUpdateViewModel.runUpdate$suspendImpl(this.this$0, this);
    }
}
