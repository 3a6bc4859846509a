/*
 * Resume frame for SuspendCollector.collect. On resume it records the result, sets the sign bit of
 * label and calls collect again with itself as the continuation and null as the first argument.
 */
package app.map.dashboard;

import app.settings2.SuspendCollector;

public final class DelegateSuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final SuspendCollector owner;

    public DelegateSuspendContinuation(SuspendCollector suspendCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        owner = suspendCollector;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        // Only the top bit is set; the lower bits of label are kept.
        label |= Integer.MIN_VALUE;
        return owner.collect(null, this);
    }
}
