package app.dashboard.items;

import app.coroutines6.GeotaggedMediaFlowMapper;

/**
 * Holds the resumed value and state between re-entries of owner.emit.
 */
public final class RefreshContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;
    public int state;
    public final GeotaggedMediaFlowMapper owner;

    public RefreshContinuation(GeotaggedMediaFlowMapper owner, kotlin.coroutines.Continuation continuation0) {
        super(continuation0);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the high bit of the state so the owner knows it is being resumed
        this.state |= Integer.MIN_VALUE;
        // Passes this same continuation back, so state and result carry across each resumption.
        return this.owner.emit(null, this);
    }
}
