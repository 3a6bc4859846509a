/*
 * Keeps the resume state for RoutePlannerFlowCollector's suspending collect: invokeSuspend records
 * the result, marks label with its sign bit as a resumption, and calls collect again with this
 * object and a null value.
 */
package app.ui.compose;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import routeplanner.RoutePlannerFlowCollector;

public final class RegionContinuation extends ContinuationImpl {

    public int label;
    public Object result;
    public final RoutePlannerFlowCollector owner;

    public RegionContinuation(routeplanner.RoutePlannerFlowCollector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        this.result = p0;
        this.label |= Integer.MIN_VALUE;

        return owner.collect(null, this);
    }
}
