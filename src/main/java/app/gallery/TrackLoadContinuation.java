package app.gallery;

import kotlin.coroutines.jvm.internal.ContinuationImpl;


public final class TrackLoadContinuation extends ContinuationImpl {
    public ViewVisibility visibility;
    public Object result;
    public int label;
    public final TrackPreviewGenerator owner;

    public TrackLoadContinuation(TrackPreviewGenerator owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before owner.render is re-entered with this continuation as its
        // state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.render(this);
    }
}
