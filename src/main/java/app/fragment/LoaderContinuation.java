/*
 * Resumption state for a suspending StepDispatcher.emit call. It holds the resumed result and the
 * state-machine label, then calls emit again, passing itself so the call can continue from the
 * step where it stopped.
 */
package app.fragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.flow.StepDispatcher;

public final class LoaderContinuation extends ContinuationImpl {


    public Object result;
    public int label;
    public final StepDispatcher owner;
    public LoaderContinuation(final StepDispatcher owner, final Continuation completion) {
        super(completion);
       this.owner = owner;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks a resumed call
        this.label |= 0x80000000;
        return this.owner.emit(  null,this);
    }
}
