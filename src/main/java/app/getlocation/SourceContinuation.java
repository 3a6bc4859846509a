/*
 * Coroutine continuation for a suspended RoutePlannerFlowCollector.collect call: on resumption it
 * stores the result and calls collect again with itself.
 */
package app.getlocation;

import routeplanner.RoutePlannerFlowCollector;

public final class SourceContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final RoutePlannerFlowCollector locationProvider;

    public SourceContinuation(RoutePlannerFlowCollector routePlannerFlowCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.locationProvider = routePlannerFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumption, so collect continues from its saved state
        // rather than starting over.
        this.label |= Integer.MIN_VALUE;
        return this.locationProvider.collect(null, this);
    }
}
