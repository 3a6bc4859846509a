/*
 * Continuation used when CasterListFlow.e suspends: on resume it stores the result, sets the sign
 * bit of state while keeping its lower bits, and calls owner.e(null, this) again.
 */
package ntrip.ui;

public final class SourceTableContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public final CasterListFlow owner;

    public SourceTableContinuation(CasterListFlow casterListFlow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = casterListFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.e(null, this);
    }
}
