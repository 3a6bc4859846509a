/*
 * Continuation object that lets TrackImageStatsViewModel.loadPreview suspend and later resume.
 */
package app.gallery;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendStateMachine extends ContinuationImpl {

    public Object result;
    public int label;

    public final TrackImageStatsViewModel owner;

    public SuspendStateMachine(TrackImageStatsViewModel trackImageStatsViewModel, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = trackImageStatsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label and then calls loadPreview again with this same object, which
        // carries the stored result.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadPreview(this);
    }
}
