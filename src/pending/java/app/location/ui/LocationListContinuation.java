/*
 * Continuation frame for a suspending emit on a LocationListFlow. Each resume stores the result,
 * marks the frame as resumed and calls emit again with this frame and a null value.
 */
package app.location.ui;

import app.flows.LocationListFlow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationListContinuation extends ContinuationImpl {
    public Object result;
    /**
     * The flow whose emit this frame re-enters on every resume.
     */
    public final LocationListFlow source;
    public int label;

    public LocationListContinuation(LocationListFlow locationListFlow, Continuation continuation2) {
        super(continuation2);
        this.source = locationListFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        return this.source.emit(null, this);
    }
}
