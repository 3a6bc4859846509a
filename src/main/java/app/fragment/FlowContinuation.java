/*
 * Resumption state for a suspending FlowHandler.emit call. It keeps the last result and the step
 * label, and on resume it re-enters emit with itself as the continuation.
 */
package app.fragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final FlowHandler owner;
    public FlowContinuation(final FlowHandler owner, final Continuation completion) {
        super(completion);
        this.owner = owner;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks a resumed call
       this.label |= 0x80000000;
        return this.owner.emit(null,this);
    }
}
