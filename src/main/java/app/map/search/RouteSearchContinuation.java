/*
 * Continuation for StageCollector.emit: invokeSuspend stores the resume value in result, sets the
 * sign bit of label to mark a resumption, and re-enters emit with this same object.
 */
package app.map.search;

import app.flow3.StageCollector;

public final class RouteSearchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final StageCollector routeRepository;

    public RouteSearchContinuation(StageCollector stageCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.routeRepository = stageCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.routeRepository.emit(null, this);
    }
}
