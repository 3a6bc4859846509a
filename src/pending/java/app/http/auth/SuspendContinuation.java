/*
 * Holds the suspended state of a RequestExecutor execute call. On resumption it stores the result
 * and calls execute again with this continuation and null as the first argument.
 */
package app.http.auth;

/** Continuation for the suspending {@link RequestExecutor} execute call. */
public final class SuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final RequestExecutor owner;

    public Object result;

    public int label;

    public kotlin.coroutines.jvm.internal.SuspendLambda state;

    public SuspendContinuation(RequestExecutor owner, kotlin.coroutines.Continuation completion)
    {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result)
    {
        this.result = result;
        // Sets the sign bit while leaving the low bits of label intact.
        label |= Integer.MIN_VALUE;
        return owner.execute(null, this);
    }
}
