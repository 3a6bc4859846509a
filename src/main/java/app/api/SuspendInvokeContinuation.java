package app.api;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class SuspendInvokeContinuation extends ContinuationImpl {
    public Function1 invokeFunction;
    public SuspendLambda argument;
    public Object result;
    public int state;
    public final RetrofitFactory owner;

    public SuspendInvokeContinuation(RetrofitFactory retrofitFactory, Continuation continuation) {
        super(continuation);
        this.owner = retrofitFactory;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as resumed from a suspension
        this.state |= Integer.MIN_VALUE;
        // Re-enters execute with this continuation, which carries the saved result and state in
        // place of the two null arguments.
        return this.owner.execute(null, null, this);
    }
}
