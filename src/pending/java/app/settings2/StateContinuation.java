/*
 * Resumption frame for SuspendCollector.collect. On resume it stores the result, sets label's sign
 * bit and calls collect on the same receiver with itself, passing null as the first argument.
 */
package app.settings2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class StateContinuation extends ContinuationImpl {
    public int label;
    public final SuspendCollector receiver;
    public Object result;

    public StateContinuation(SuspendCollector suspendCollector, Continuation continuation2) {
        super(continuation2);
        this.receiver = suspendCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.collect(null, this);
    }
}
