/*
 * Continuation for a suspended StepDispatcher.emit call: on resume it stores the result, sets the
 * sign bit of state, and re-enters emit with itself and a null value.
 */
package ntrip.ui;

import app.flow.StepDispatcher;

public final class SuspendingAdapterResult extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public final StepDispatcher owner;

    public SuspendingAdapterResult(StepDispatcher stepDispatcher, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = stepDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as resumed
        this.state |= 0x80000000;
        return this.owner.emit(null, this);
    }
}
