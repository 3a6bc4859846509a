/*
 * Coroutine continuation that saves the result it was resumed with and its resume point, then
 * re-enters the owner's collect with itself as continuation.
 */
package app.coroutines6;

import kotlin.coroutines.Continuation;
import ntrip.ui.CasterListFlow;

public final class CasterCollectSecond extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final CasterListFlow owner;
    public Object result;
    public int label;

    public CasterCollectSecond(CasterListFlow owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and keeps the lower bits, which hold the resume point.
        this.label |= Integer.MIN_VALUE;
        // Returns whatever collect returns: either a value or the suspension marker.
        return owner.collect(null, this);
    }
}
