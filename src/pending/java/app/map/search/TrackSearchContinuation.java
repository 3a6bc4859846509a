package app.map.search;

import app.locus.action.FlowProvider;

public final class TrackSearchContinuation extends kk0.c_2 {
    public Object result;
    public int label;
    public final FlowProvider trackService;

    public TrackSearchContinuation(FlowProvider flowProvider, ik0.c_2 continuation) {
        super(continuation);
        this.trackService = flowProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed value and sets the sign bit of label before re-entering emit on
        // trackService with this object.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.trackService.emit(null, this);
    }
}
