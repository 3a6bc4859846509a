/*
 * Kotlin continuation for SuspendInvoker.collect. When resumed, it stores the result, marks the
 * label and calls collect again with itself, so collect can continue from the point where it
 * suspended.
 */
package app.media;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.fragment.SuspendInvoker;

public final class ExecuteContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendInvoker owner;

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // the sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }

    public ExecuteContinuation(SuspendInvoker owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }
}
