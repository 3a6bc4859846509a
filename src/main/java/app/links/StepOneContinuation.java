/*
 * Keeps the suspended state of DeepLinkHandler.handleSharedTrackUriV1. Each resumption stores the
 * result, sets the sign bit of label and re-enters that method with a null argument and this
 * object.
 */
package app.links;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepOneContinuation extends ContinuationImpl {

    public final DeepLinkHandler owner;

    public Object result;

    public int label;

    public StepOneContinuation(DeepLinkHandler owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.handleSharedTrackUriV1(null, this);
    }
}
