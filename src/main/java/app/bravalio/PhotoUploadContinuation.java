/*
 * Continuation that carries a suspended SuspendInvoker.collect call. On resume it keeps the
 * resumed value in result, sets the sign bit of stateBits and calls collect again with itself.
 */
package app.bravalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import app.fragment.SuspendInvoker;

public final class PhotoUploadContinuation extends ContinuationImpl {
    public final SuspendInvoker owner;
    public Object result;
    public int stateBits;

    public PhotoUploadContinuation(SuspendInvoker suspendInvoker, Continuation continuation) {
        super(continuation);
        this.owner = suspendInvoker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
