/*
 * Continuation for StepDispatcher.emit: when resumed, it stores the incoming value in result, sets
 * the top bit of label, and calls owner.emit again with a null argument and itself to carry on
 * that suspended call.
 */
package routeplanner;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.flow.StepDispatcher;

public final class OwnerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StepDispatcher owner;

    public OwnerContinuation(StepDispatcher owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= 0x80000000;
        return this.owner.emit(null, this);
    }
}
