/*
 * Holds the resume state of SuspendWrapper.execute: invokeSuspend stores the result, sets the sign
 * bit of label to mark a resumption, and re-enters execute with null and this continuation.
 */
package app.actions4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.fragment.SuspendWrapper;

public final class SuspendWrapperContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendWrapper owner;

    public SuspendWrapperContinuation(SuspendWrapper thisRef, Continuation continuation) {
        super(continuation);
        this.owner = thisRef;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.execute(null, this);
    }
}
