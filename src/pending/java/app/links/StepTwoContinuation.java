package app.links;

import app.coroutines.BaseContinuation;

public final class StepTwoContinuation extends BaseContinuation {

    public final DeepLinkHandler owner;

    public Object result;

    public int label;

    public StepTwoContinuation(DeepLinkHandler owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit so the call below can tell a resumption from a fresh call; the low
        // bits of label still hold the step.
        label |= Integer.MIN_VALUE;
        return owner.handleSharedTrackUriV22(null, this);
    }
}
