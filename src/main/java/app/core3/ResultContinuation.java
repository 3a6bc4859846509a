/*
 * Suspension state for RoutePlannerFlowCollector.collect. On resume it stores the result, marks
 * the label, and calls collect again with itself as the continuation.
 */
package app.core3;

import routeplanner.RoutePlannerFlowCollector;

public final class ResultContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final RoutePlannerFlowCollector owner;

    public ResultContinuation(RoutePlannerFlowCollector owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit follows the Kotlin coroutine convention for flagging a resumed call
        // before the suspend function is entered again.
        label |= 0x80000000;
        return owner.collect(null, this);
    }
}
