/*
 * Continuation for FlowProvider.emit: invokeSuspend stores the resume value in result, sets the
 * sign bit of label to mark a resumption, and re-enters emit with this same object.
 */
package app.map.search;

import app.locus.action.FlowProvider;

public final class TrackSearchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final FlowProvider trackService;

    public TrackSearchContinuation(FlowProvider flowProvider, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.trackService = flowProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.trackService.emit(null, this);
    }
}
