/*
 * Continuation for a suspended StepDispatcher.emit. On resume it saves the result, sets the sign
 * bit of state and re-enters emit with itself.
 */
package app.guide;

import app.flow.StepDispatcher;

public final class StopContinuationB extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final StepDispatcher owner;
    public int state;

    public StopContinuationB(StepDispatcher stepDispatcher, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        owner = stepDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        state |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
