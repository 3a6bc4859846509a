/*
 * Continuation for a suspended FlowHandler.emit call. Resuming stores the value in result, sets
 * the sign bit of stateBits and re-enters emit with a null item and this object.
 */
package app.bravalio;

import app.coroutines.base.AppContinuation;
import app.coroutines.core.CoroutineContinuation;
import app.fragment.FlowHandler;

public final class PhotoRetryContinuation extends AppContinuation {
    public final FlowHandler owner;
    public Object result;
    public int stateBits;

    public PhotoRetryContinuation(FlowHandler flowHandler, CoroutineContinuation continuation) {
        super(continuation);
        this.owner = flowHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
