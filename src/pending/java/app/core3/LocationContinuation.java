/*
 * Suspension state for a call to owner.j. Resuming stores the result, flags the label, and calls j
 * again with this continuation.
 */
package app.core3;

public final class LocationContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final a3.b_2 owner;

    public LocationContinuation(a3.b_2 owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit follows the Kotlin coroutine convention for marking a resumed call.
        label |= 0x80000000;
        return owner.j(null, this);
    }
}
