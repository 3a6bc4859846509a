/*
 * Coroutine continuation for the mapper's emit that saves the result it was resumed with, then
 * re-enters emit with itself as continuation.
 */
package app.coroutines6;

import kotlin.coroutines.Continuation;

public final class MediaEmitSecond extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final GeotaggedMediaFlowMapper owner;
    public Object result;
    public int label;

    public MediaEmitSecond(GeotaggedMediaFlowMapper owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and keeps the lower bits, which hold the resume point.
        this.label |= Integer.MIN_VALUE;
        // The emit result, or the suspension marker, is passed straight back.
        return owner.emit(null, this);
    }
}
