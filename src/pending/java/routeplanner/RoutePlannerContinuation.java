/*
 * Continuation for RouteComputeTask.compute. On resume it keeps the result, sets the sign bit of
 * label to mark the resumption, and re-enters compute with itself so the work continues from the
 * state recorded in label.
 */
package routeplanner;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RoutePlannerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final RouteComputeTask owner;

    public RoutePlannerContinuation(RouteComputeTask task, ContinuationImpl continuation) {
        super(continuation);
        this.owner = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.compute(null, this);
    }
}
