/*
 * Serves as the resumption point for GeotaggedMediaFlowMapper.emit. When resumed, it stores the
 * incoming result, sets the sign bit of state, and calls emit again with a null value and itself
 * as the continuation.
 */
package app.update;

import app.coroutines6.GeotaggedMediaFlowMapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateStartContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final GeotaggedMediaFlowMapper manager;

    public UpdateStartContinuation(GeotaggedMediaFlowMapper manager, Continuation completion) {
        super(completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.manager.emit(null, this);
    }
}
