/*
 * Keeps the resume state for the suspending emit on FlowHandler: invokeSuspend saves the result,
 * sets label's sign bit to mark a resumption, and calls emit again with itself and a null value.
 */
package app.ui.compose;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.fragment.FlowHandler;

public final class StoreContinuation extends ContinuationImpl {

    public int label;
    public Object result;
    public final FlowHandler owner;


    public StoreContinuation(FlowHandler owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        this.result = p0;
        this.label |= Integer.MIN_VALUE;

        return owner.emit(null, this);
    }
}
